package app.reasoner;

import app.core.ArgsExpr;
import app.core.AtomicFormula;
import app.core.Implication;
import app.core.TreeNode;

import java.util.Collection;
import java.util.List;

/**
 *  Store holds names, patterns, relations and declarations.
 * 
 */
public interface Store {

	Object getAttribute(Object key);

	void setAttribute(Object key, Object value);
	
	void reset();

	/**
	 * Adds a name.
	 *
	 * @param name the name
	 */
	void addName(String name);

	/**
	 * Checks if the store contains an axiom
	 *
	 * @param axiom the axiom
	 * @return true, if successful
	 */
	boolean containsAxiom(Implication axiom);

	/**
	 * Checks if the store contains a declaration
	 *
	 * @param declaration a declaration
	 * @return true, if successful
	 */
	boolean containsDeclaration(TreeNode declaration);

	/**
	 * Indicates whether a given relation is in the store
	 *
	 * @param relation a relation
	 * @return true, if successful
	 */
	boolean containsRelation(ArgsExpr relation);

	/**
	 * Add.
	 *
	 * @param pattern the pattern
	 */
	void addPattern(AtomicFormula pattern);

	/**
	 * Gets the time stamp of this store.
	 *
	 * @return the time stamp
	 */
	long getTimestamp();

	/**
	 * Adds a declaration
	 *
	 * @param declaration the declaration
	 */
	void addDeclaration(TreeNode declaration);

	/**
	 * Returns true, if this name is already added
	 *
	 * @param name the name
	 * @return true, if successful
	 */
	boolean containsName(String name);

	void addRelation(ArgsExpr relation);

	/**
	 * Checks if contains pattern.
	 *
	 * @param pattern the pattern
	 * @return true, if contains pattern
	 */
	boolean containsPattern(AtomicFormula pattern);

	boolean isDirty();

	/**
	 * Gets the relation.
	 *
	 * @param name the name of the relation
	 * @return the relation
	 */
	ArgsExpr getRelation(String name);

	/**
	 * Gets all the declarations in this store.
	 *
	 * @return the declarations
	 */
	Collection getDeclarations();

	/**
	 * Removes the relation with this id.
	 *
	 * @param id the id of the relation
	 */
	void removeRelation(String id);

	/**
	 * Gets the relations.
	 *
	 * @return the relations
	 */
	Collection getRelations();

	/**
	 * Gets the declaration.
	 *
	 * @param name the name
	 * @return the declaration
	 */
	TreeNode getDeclaration(String name);

	/**
	 * Adds all the relations.
	 *
	 * @param relations the relations
	 */
	void addRelations(List relations);

}
