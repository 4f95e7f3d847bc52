package app.visit;

/**
 * Single-method visitor callback that is handed an app.value.LongValue to process.
 */
public interface WriterVisitor {

	public void visit(app.value.LongValue value);
}
