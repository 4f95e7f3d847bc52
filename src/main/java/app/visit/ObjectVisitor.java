package app.visit;

/**
 * Single-method visitor callback that is handed an app.value.IntValue to process.
 */
public interface ObjectVisitor {

	public void visit(app.value.IntValue value);
}
