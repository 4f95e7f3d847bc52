package app.visit;

/**
 * Single-method visitor callback that is handed an app.core.Leaf to process.
 */
public interface IteratorVisitor {

	public void visit(app.core.Leaf value);
}
