package app.visit;

/**
 * Single-method visitor callback that is handed an app.value.DateTimeValue to process.
 */
public interface NamespaceVisitor {

	public void visit(app.value.DateTimeValue dateTime);
}
