package app.reasoner;

import app.core.ArgsExpr;
import app.core.Bundle;

/**
 * Knowledge store provides basic transport functionality for loading/removing
 * knowledge into/from a reasoner.
 * 
 */

public interface KnowledgeStore {

	/**
	 * Gets the objects of the knowledge store.
	 * 
	 * @return the objects
	 */
	public Object[] getObjects();

	/**
	 * Adds an object to the knowledge store.
	 * 
	 * @param object
	 *            the parameter to be added
	 */
	public void addObject(Object object);

	/**
	 * Puts an entry into the knowledge store.
	 * 
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	public void putEntry(Object key, Object value);

	/**
	 * Gets an entry, given the key.
	 * 
	 * @param key
	 *            the key
	 * @return the entry
	 */
	public Object getEntry(Object key);

	/**
	 * Adds a name to the knowledge store
	 * 
	 * @param name
	 *            the name
	 */
	public void addName(String name);

	/**
	 * Adds a label to the knowledge store.
	 * @param label the label
	 */
	public void addLabel(String label);
	
	/**
	 * Gets the names
	 * 
	 * @return the array of names.
	 */
	public String[] getNames();

	/**
	 * Gets the labels
	 * 
	 * @return the array of labels 
	 */
	public String[] getLabels();

	/**
	 * Gets the axioms
	 * 
	 * @return the array of axioms 
	 */
	public Bundle[] getAxioms();

	/**
	 * Gets the relations
	 * 
	 * @return the array of relations 
	 */
	public ArgsExpr[] getRelations();

}
