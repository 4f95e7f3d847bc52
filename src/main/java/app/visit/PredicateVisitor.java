package app.visit;

/**
 * Single-method visitor callback that is handed an app.value.ObjectValue to process.
 */
public interface PredicateVisitor {

	public void visit(app.value.ObjectValue val);
}
