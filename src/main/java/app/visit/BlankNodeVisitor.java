package app.visit;

/**
 * Single-method callback that receives a BlankNodeMarker through its visit method.
 */
public interface BlankNodeVisitor {

	public void visit(app.visit.BlankNodeMarker visitor);
}
