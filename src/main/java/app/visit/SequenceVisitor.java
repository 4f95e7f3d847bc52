package app.visit;

/**
 * Single-method visitor callback that is handed an app.value.Insets to process.
 */
public interface SequenceVisitor {

	public void visit(app.value.Insets duration);
}
