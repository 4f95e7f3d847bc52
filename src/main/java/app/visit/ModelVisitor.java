package app.visit;

/**
 * Single-method visitor callback that is handed an app.core.ArgsExpr to process.
 */
public interface ModelVisitor {

	public void visit(app.core.ArgsExpr arg);
}
