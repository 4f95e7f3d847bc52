package app.core;

import app.visit.BlankNodeVisitor;

import java.io.Serializable;
import java.util.Map;

/**
 * A logical formula: an atom, or a composite of two formulas.
 */
public interface Formula extends BlankNodeVisitor, Serializable
{
    /**
     * @param bindings values (by variable) to be injected into this formula
     * @return the formula with the bound variables replaced
     */
    Formula substitute(Map bindings);

    boolean isComposite();

    boolean isSatisfied();

    void mark();

    void expand();

    Formula negate();

    Formula simplify();

    void extend(Formula next);
}
