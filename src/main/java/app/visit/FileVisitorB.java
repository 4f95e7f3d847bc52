package app.visit;

/**
 * Single-method visitor callback that is handed a query.algebra.function.NodeList to process.
 */
public interface FileVisitorB {

	public void visit(query.algebra.function.NodeList value);
}
