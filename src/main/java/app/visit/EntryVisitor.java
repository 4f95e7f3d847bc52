package app.visit;

/**
 * Single-method visitor callback that is handed an app.core.Implication to process.
 */
public interface EntryVisitor {

	public void visit(app.core.Implication implication);
}
