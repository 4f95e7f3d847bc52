package app.visit;

/**
 * Single-method visitor callback that is handed an app.core.Conjunction to process.
 */
public interface QueryVisitor {

	public void visit(app.core.Conjunction conjunction);
}
