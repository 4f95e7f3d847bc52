package app.reasoner;

import app.core.ArgsExpr;
import app.core.Atom2;
import app.core.Disjunction2;
import app.core.TreeNode;

import java.util.Collection;
import java.util.List;

/**
 *  Store holds names, patterns, relations and declarations.
 * 
 */
public interface Store {

	Object getAttribute(Object ty);

	void setAttribute(Object to, Object o);
	
	void reset();

	/**
	 * Adds a name.
	 *
	 * @param an the name
	 */
	void addName(String an);

	/**
	 * Checks if the store contains an axiom
	 *
	 * @param ax the axiom
	 * @return true, if successful
	 */
	boolean containsAxiom(Disjunction2 ax);

	/**
	 * Checks if the store contains a declaration
	 *
	 * @param star a declaration
	 * @return true, if successful
	 */
	boolean containsDeclaration(TreeNode star);

	/**
	 * Indicates whether a given relation is in the store
	 *
	 * @param rel a relation
	 * @return true, if successful
	 */
	boolean containsRelation(ArgsExpr rel);

	/**
	 * Add.
	 *
	 * @param pattern the pattern
	 */
	void addPattern(Atom2 pattern);

	/**
	 * Gets the time stamp of this store.
	 *
	 * @return the time stamp
	 */
	long getTimestamp();

	/**
	 * Adds a declaration
	 *
	 * @param td the declaration
	 */
	void addDeclaration(TreeNode td);

	/**
	 * Returns true, if this name is already added
	 *
	 * @param namespaceLabel the name
	 * @return true, if successful
	 */
	boolean containsName(String namespaceLabel);

	void addRelation(ArgsExpr relation);

	/**
	 * Checks if contains pattern.
	 *
	 * @param pattern the pattern
	 * @return true, if contains pattern
	 */
	boolean containsPattern(Atom2 pattern);

	boolean isDirty();

	/**
	 * Gets the relation.
	 *
	 * @param name the name of the relation
	 * @return the relation
	 */
	ArgsExpr getRelation(String name);

	/**
	 * Gets all the patterns in this store.
	 *
	 * @return the all patterns
	 */
	Collection getPatterns();

	/**
	 * Removes the name.
	 *
	 * @param pre the name
	 */
	void removeName(String pre);

	/**
	 * Gets the names.
	 *
	 * @return the names
	 */
	Collection getNames();

	/**
	 * Gets the declaration.
	 *
	 * @param name the name
	 * @return the declaration
	 */
	TreeNode getDeclaration(String name);

	/**
	 * Adds the all names.
	 *
	 * @param ns the names
	 */
	void addAllNames(List ns);

}
