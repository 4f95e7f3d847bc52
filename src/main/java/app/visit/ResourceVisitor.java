package app.visit;

/**
 * Single-method visitor callback that is handed an app.core.TreeNode to process.
 */
public interface ResourceVisitor {

	public void visit(app.core.TreeNode rule);
}
