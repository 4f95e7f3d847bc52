package app.reasoner;

import app.core.ArgsExpr;
import app.core.AtomicFormula;
import app.core.TreeNode;

/**
 * The Interface Visitor.
 * The basic interface to parametrize the operation of loading content using
 * different implementations
 * 
 */
public interface Visitor {

	/**
	 * Visits an atom
	 *
	 * @param atom an atom
	 */
	void visitPattern(AtomicFormula atom);
	
	/**
	 * Visits a declaration
	 *
	 * @param declaration the declaration
	 */
	void visitDeclaration(TreeNode declaration);
	
	/**
	 * Visits a relation
	 *
	 * @param relation the relation
	 */
	void visitRelation(ArgsExpr relation);
	
	/**
	 * Visits a tree node containing an axiom
	 *
	 * @param statement the statement
	 */
	void visitAxiom(TreeNode statement);
	
}
