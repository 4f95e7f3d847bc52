package app.visit;

public interface EntryVisitor {

	public void visit(app.core.Disjunction2 disjunction);
}
