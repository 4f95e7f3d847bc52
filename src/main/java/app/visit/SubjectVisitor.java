package app.visit;

/**
 * Single-method visitor callback that is handed an app.value.TrackedValueList to process.
 */
public interface SubjectVisitor {

	public void visit(app.value.TrackedValueList list);
}
