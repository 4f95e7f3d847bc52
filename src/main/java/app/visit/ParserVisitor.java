package app.visit;

public interface ParserVisitor {

	public void serialize(app.value.NamedValue value);
}
