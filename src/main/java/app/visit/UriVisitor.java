package app.visit;

public interface UriVisitor {

	public void visit(app.core.Resource2 uriNode);
}
