package app.visit;

/**
 * Single-method visitor callback that is handed a query.algebra.function.ResourceNode to process.
 */
public interface ReaderVisitor {

	public void visit(query.algebra.function.ResourceNode resourceNode);
}
