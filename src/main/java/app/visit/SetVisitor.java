package app.visit;

/**
 * Single-method visitor callback that is handed an app.core.Compound to process.
 */
public interface SetVisitor {

	public void visit(app.core.Compound compound);
}
