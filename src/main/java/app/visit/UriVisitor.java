package app.visit;

/**
 * Single-method visitor callback that is handed an app.core.BaseResource to process.
 */
public interface UriVisitor {

	public void visit(app.core.BaseResource uriNode);
}
