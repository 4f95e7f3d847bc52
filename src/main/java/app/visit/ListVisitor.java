package app.visit;

/**
 * Single-method visitor callback that is handed an app.value.TextValue to process.
 */
public interface ListVisitor {

	public void visit(app.value.TextValue text);
}
