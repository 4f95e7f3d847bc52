package app.reasoner;

import java.util.List;
import java.util.Stack;

/**
 * The Interface ClassModel. A unified view of the query results.
 * 
 */
public interface ClassModel {
	
	/**
	 * Gets the current set of records.
	 *
	 * @return the current layer of query results
	 */
	List getCurrent();
	
	/**
	 * Gets the underlying stack, if any.
	 *
	 * @return the stack with appropriate set of intermediary results
	 */
	Stack getStack();
	
	/**
	 * Gets all intermediary results of all layers.
	 *
	 * @return the all results
	 */
	List getAll();
	
	/**
	 * Describe the class model.
	 * 
	 * @return the string describing this model
	 */
	String describe();
	
	/**
	 * Checks if empty
	 *
	 * @return true, if is empty
	 */
	boolean isEmpty();

}
