package app.visit;

/**
 * Single-method visitor callback that is handed an app.value.BoolValue to process.
 */
public interface LiteralVisitor {

	public void visit(app.value.BoolValue literal);
}
