package app.visit;

/**
 * Single-method visitor callback that is handed an app.core.Disjunction to process.
 */
public interface GraphVisitor {

	public void visit(app.core.Disjunction disjunction);
}
