package app.visit;

/**
 * Single-method visitor callback that is handed an app.value.ValueList to process.
 */
public interface ContextVisitor {

	public void visit(app.value.ValueList list);
}
