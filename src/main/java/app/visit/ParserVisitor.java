package app.visit;

/**
 * Single-method visitor callback that is handed an app.value.NamedValue to process.
 */
public interface ParserVisitor {

	public void visit(app.value.NamedValue value);
}
