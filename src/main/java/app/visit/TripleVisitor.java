package app.visit;

/**
 * Single-method visitor callback that is handed an app.value.DateValue to process.
 */
public interface TripleVisitor {

	public void visit(app.value.DateValue date);
}
