package app.core;

import java.util.List;

/**
 * An atom with a variable or a call among its literals; it holds the factory
 * that builds its instances.
 */
public class CompoundTerm extends AtomNode
{
    private static final long serialVersionUID = 345L;

    private final ValueFactory factory;

    public CompoundTerm(List literals, ValueFactory factory)
    {
        super(literals);
        this.factory = factory;
    }

    public CompoundTerm(Term[] literals, ValueFactory factory)
    {
        super(literals);
        this.factory = factory;
    }

    protected AtomNode create(Term[] literals)
    {
        return factory.allConstantArray(literals) ? new ConstantTerm(literals) : new CompoundTerm(literals, factory);
    }
}
