package app.core;

import app.visit.BlankNodeVisitor;

import java.io.Serializable;

/**
 * A term: a variable, a constant or a function call.
 */
public interface Term extends BlankNodeVisitor, Serializable
{
    /**
     * @return true for a constant (a value).
     */
    boolean isConstant();

    /**
     * @return true for a variable.
     */
    boolean isVariable();

    /**
     * @return true when the term is taken as it is when a call collects its arguments.
     */
    boolean isLiteral();

    /**
     * @return true for a term that is collected as a local variable.
     */
    boolean isLeafNode();

    /**
     * @return true for a function call.
     */
    boolean isCompound();

    /**
     * @return true when the term needs no binding.
     */
    boolean isSatisfied();
}
