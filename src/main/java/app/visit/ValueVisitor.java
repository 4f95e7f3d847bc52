package app.visit;

/**
 * Single-method visitor callback that is handed an app.value.DoubleValue to process.
 */
public interface ValueVisitor {

	public void visit(app.value.DoubleValue value);
}
