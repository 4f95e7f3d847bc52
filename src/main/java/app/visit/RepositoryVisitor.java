package app.visit;

/**
 * Single-method visitor callback that is handed an app.core.Container to process.
 */
public interface RepositoryVisitor {

	public void visit(app.core.Container value);
}
