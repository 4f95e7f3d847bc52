package app.core;

import app.text.QualifiedName;

/**
 * An atom: a named function applied to term arguments.
 */
public interface AtomicFormula extends Formula, Comparable
{
    /**
     * @return The arity of this atom.
     */
    int getArity();

    /**
     * @return The function name.
     */
    String getFunctionName();

    /**
     * @return The qualified name.
     */
    QualifiedName getName();

    /**
     * @return The arguments.
     */
    Term[] getArgs();

    boolean isNegated();

    boolean isCompound();

    boolean isGround();

    boolean isClosed();

    boolean isValid();

    void markSorted();

    void markUnsorted();

    /**
     * @return The Java type and method this atom stands for.
     */
    Signature getSignature();
}
