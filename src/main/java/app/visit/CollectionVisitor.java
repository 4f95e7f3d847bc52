package app.visit;

/**
 * Single-method visitor callback that is handed an app.value.TimeValue to process.
 */
public interface CollectionVisitor {

	public void visit(app.value.TimeValue time);
}
