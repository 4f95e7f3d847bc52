/*
 * A variable term known only by its name: equality, hashing, ordering and printing all use that
 * name, so two Atom objects with the same name act as one variable, for example as the same key in
 * a binding map.
 */
package app.core;

import app.visit.BlankNodeMarker;
import app.visit.StatementVisitor;

/**
 * A variable: a term that a binding replaces.
 */
public class Atom implements Term, Comparable
{
    private static final long serialVersionUID = 345L;

    private final String name;

    public Atom(String name)
    {
        this.name = name;
    }

    public void visit(BlankNodeMarker visitor)
    {
        ((StatementVisitor) visitor).visit(this);
    }

    public boolean isConstant() { return false; }

    public boolean isVariable() { return true; }

    public boolean isLiteral() { return false; }

    public boolean isLeafNode() { return true; }

    public boolean isCompound() { return false; }

    public boolean isSatisfied() { return false; }

    /**
     * The cast assumes the other object is an Atom; any other type throws ClassCastException.
     */
    public int compareTo(Object other)
    {
        return name.compareTo(((Atom) other).name);
    }

    public boolean equals(Object other)
    {
        return other instanceof Atom && name.equals(((Atom) other).name);
    }

    public int hashCode()
    {
        return name.hashCode();
    }

    public String toString()
    {
        return name;
    }
}
