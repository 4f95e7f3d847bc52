/*
 * Holds an atom as an array of literals, element 0 the predicate and the rest its arguments, plus
 * negated and closed flags. Subclasses supply create(), which substitute() and negate() call to
 * build the new atom before copying the flags onto it. Equality needs the same negation and equal
 * literals, while the hash uses the literals alone, so an atom and its negation share a hash code.
 */
package app.core;

import app.value.NamedValue;
import app.visit.BlankNodeMarker;
import app.visit.StorageVisitor;
import app.text.QualifiedName;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * An atom: its literals, element 0 being the predicate. Equal, hashed and
 * printed by content.
 */
public abstract class AtomNode implements AtomicFormula
{
    private static final long serialVersionUID = 345L;

    private final Term[] literals;

    private boolean negated = false;

    private boolean closed = false;

    protected AtomNode(Term[] literals)
    {
        this.literals = literals;
    }

    protected AtomNode(List literals)
    {
        this((Term[]) literals.toArray(new Term[literals.size()]));
    }

    public int getArity()
    {
        // The predicate is not counted: literals [p, x, y] give arity 2.
        return literals.length - 1;
    }

    public String getFunctionName()
    {
        return literals[0].toString();
    }

    /**
     * @return The predicate's name, null when the predicate is not a name.
     */
    public QualifiedName getName()
    {
        return literals[0] instanceof NamedValue ? ((NamedValue) literals[0]).getKey() : null;
    }

    public Term[] getArgs()
    {
        return literals;
    }

    public boolean isNegated() { return negated; }

    public boolean isCompound() { return literals.length > 1; }

    public boolean isGround()
    {
        // Every literal, the predicate included, must be constant; one variable or call makes the
        // atom non-ground.
        for (int i = 0; i < literals.length; i++)
        {
            if (!literals[i].isConstant())
                return false;
        }
        return true;
    }

    public boolean isClosed() { return closed; }

    public boolean isValid() { return literals.length > 0; }

    public void markSorted() { closed = false; }

    public void markUnsorted() { closed = true; }

    public Signature getSignature()
    {
        return new Signature(getFunctionName());
    }

    /**
     * Replaces each bound variable by its value and each call by its result.
     */
    public Formula substitute(Map bindings)
    {
        Term[] result = new Term[literals.length];
        for (int i = 0; i < literals.length; i++)
        {
            Object value = null;
            try
            {
                // A variable takes its binding, or null when unbound; a Compound is evaluated;
                // other literals give null. Any result that is not a Term leaves the original
                // literal in place, as does a call that throws InvalidParameterException.
                value = literals[i].isVariable() ? bindings.get(literals[i])
                        : literals[i] instanceof Compound ? ((Compound) literals[i]).evaluate(bindings) : null;
            }
            catch (InvalidParameterException e)
            {
                // the call stays unevaluated
            }
            result[i] = value instanceof Term ? (Term) value : literals[i];
        }
        // For a ConstantTerm, create() returns the receiver itself, so the result is this same
        // object.
        AtomNode atom = create(result);
        atom.negated = negated;
        atom.closed = closed;
        return atom;
    }

    /**
     * @return A new atom of the given literals.
     */
    protected abstract AtomNode create(Term[] literals);

    public boolean isComposite() { return false; }

    public boolean isSatisfied() { return isGround(); }

    public void mark() { }

    public void expand() { }

    /**
     * @return The negated atom, made by create(): the factory shares an atom with variables.
     */
    public Formula negate()
    {
        AtomNode atom = create(literals);
        atom.negated = !negated;
        atom.closed = closed;
        return atom;
    }

    public Formula simplify() { return this; }

    public void extend(Formula next)
    {
        // An atom is a leaf and cannot take further formulas.
        throw new UnsupportedOperationException();
    }

    public void visit(BlankNodeMarker visitor)
    {
        ((StorageVisitor) visitor).visit(this);
    }

    public int compareTo(Object other)
    {
        // Orders by printed form, so p(a) comes before q(a) and the "not " prefix takes part in
        // the order.
        return toString().compareTo(other.toString());
    }

    public boolean equals(Object other)
    {
        return other instanceof AtomNode && negated == ((AtomNode) other).negated
                && Arrays.equals(literals, ((AtomNode) other).literals);
    }

    public int hashCode()
    {
        return Arrays.hashCode(literals);
    }

    public String toString()
    {
        // Prints as p(a1, a2) or not p(a1, a2); a predicate alone prints as p(), and an empty
        // literal array throws ArrayIndexOutOfBoundsException.
        StringBuffer buf = new StringBuffer(negated ? "not " : "").append(literals[0]).append('(');
        for (int i = 1; i < literals.length; i++)
        {
            buf.append(i > 1 ? ", " : "").append(literals[i]);
        }
        return buf.append(')').toString();
    }
}
