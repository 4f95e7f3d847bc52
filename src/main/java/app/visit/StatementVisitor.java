package app.visit;

/**
 * Single-method visitor callback that is handed an app.core.Atom to process.
 */
public interface StatementVisitor {

	public void visit(app.core.Atom variable);
}
