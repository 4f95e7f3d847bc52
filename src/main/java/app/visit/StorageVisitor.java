package app.visit;

/**
 * Single-method visitor callback that is handed an app.core.AtomicFormula to process.
 */
public interface StorageVisitor {

	public void visit(app.core.AtomicFormula value);
}
