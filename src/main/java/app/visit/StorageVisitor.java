package app.visit;

public interface StorageVisitor {

	public void visit(app.core.Atom2 value);
}
