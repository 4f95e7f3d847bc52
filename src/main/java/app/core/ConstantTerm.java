/*
 * Atom for all-constant literals, as CompoundTerm.create picks it; create() returns this object
 * itself instead of a new one.
 */
package app.core;

import java.util.List;

/**
 * An atom whose literals are all constant.
 */
public class ConstantTerm extends AtomNode
{
    private static final long serialVersionUID = 345L;

    public ConstantTerm(List literals)
    {
        super(literals);
    }

    public ConstantTerm(Term[] literals)
    {
        super(literals);
    }

    protected AtomNode create(Term[] literals)
    {
        return this;
    }
}
