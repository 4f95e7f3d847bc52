/*
 * Base for binary formulas: stores a left and a right operand, which the constructors or the
 * setters may leave null or replace, plus marked and expanded flags that mark() and expand() set
 * and no method here clears.
 */
package app.core;

/**
 * A formula made of a left and a right formula.
 */
public abstract class CompositeFormula implements Formula
{
    private static final long serialVersionUID = 345L;

    private Formula left;

    private Formula right;

    private boolean marked = false;

    private boolean expanded = false;

    /**
     * Both sides start null, to be filled later through the setters.
     */
    protected CompositeFormula()
    {
    }

    protected CompositeFormula(Formula left, Formula right)
    {
        this.left = left;
        this.right = right;
    }

    public Formula getLeft() { return left; }

    public Formula getRight() { return right; }

    public void setLeft(Formula left) { this.left = left; }

    public void setRight(Formula right) { this.right = right; }

    public void mark() { marked = true; }

    public void expand() { expanded = true; }

    public boolean isMarked() { return marked; }

    public boolean isExpanded() { return expanded; }
}
