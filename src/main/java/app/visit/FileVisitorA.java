package app.visit;

public interface FileVisitorA {

	public void visit(query.algebra.function.NodeList value);
}
