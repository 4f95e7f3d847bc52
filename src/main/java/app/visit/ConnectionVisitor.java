package app.visit;

/**
 * Single-method visitor callback that is handed an app.core.Ruleset to process.
 */
public interface ConnectionVisitor {

	public void visit(app.core.Ruleset value);
}
