package app.visit;

/**
 * Single-method visitor callback that is handed a query.algebra.function.RootNode to process.
 */
public interface FormatVisitor {

	public void visit(query.algebra.function.RootNode value);
}
