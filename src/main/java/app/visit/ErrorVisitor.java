package app.visit;

/**
 * Single-method visitor callback that is handed an app.core.Bundle to process.
 */
public interface ErrorVisitor {

	public void visit(app.core.Bundle bundle);
}
