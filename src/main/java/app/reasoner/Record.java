package app.reasoner;

import app.core.ArgsExpr;
import app.core.Value;

import java.util.List;
import java.util.Map;

/**
 * The Interface Record. Subclasses implement different forms of query
 * results
 * 
 */
public interface Record {
	
	/**
	 * Put binding.
	 *
	 * @param variable the variable
	 * @param value the binding
	 */
	void putBinding(Object variable, Object value);
	
	/**
	 * Gets the binding.
	 *
	 * @param variable the variable
	 * @return the binding, if exists
	 */
	Value getBinding(Object variable);

	/**
	 * Checks if nothing has been bound to any variable.
	 *
	 * @return true, if is empty
	 */
	boolean isEmpty();

	/**
	 * Returns the set of all bindings.
	 *
	 * @return the binding set
	 */
	Map getBindings();

	/**
	 * Compose.
	 *
	 * @param other record to be composed with
	 * @return the result of composing
	 */
	Record compose(Record other);

	/**
	 * Gets the left operand of composing
	 *
	 * @return the left operand
	 */
	Record getLeft();

	/**
	 * Gets the right operand of composing
	 *
	 * @return the right operand
	 */
	Record getRight();

	/**
	 * Checks whether the bindings shared with another record agree.
	 *
	 * @param other record to be compared with
	 * @return true, if they agree
	 */
	boolean sameAs(Record other);

	/**
	 * Sets the left operand and right operand of composing
	 *
	 * @param left left operand
	 * @param right right operand
	 */
	void setChildren(Record left, Record right);

	/**
	 * Sets the fact this record was unified with
	 *
	 * @param formula the fact
	 */
	void setFormula(ArgsExpr formula);

	/**
	 * Copy from.
	 *
	 * @param other record to be copied from 
	 */
	void copyFrom(Record other);

	/**
	 * Flatten.
	 *
	 * @return the list
	 */
	List flatten();

	/**
	 * Gets the formula.
	 *
	 * @return the formula
	 */
	ArgsExpr getFormula();

	/**
	 * Clear.
	 */
	void clear();
}
