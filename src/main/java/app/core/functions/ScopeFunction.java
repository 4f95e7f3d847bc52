package app.core.functions;

import app.core.Function;
import app.core.ValueFactory;
import app.value.BoolValue;
import app.value.NamedValue;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.List;

/**
 * Returns the namespace of a URI value, as a URI value.
 */
public class ScopeFunction implements Function
{
    /** The <code>GuardedLog</code> instance. */
    private GuardedLog log = LogManager.getInstance().getLogger(this);

    /** The factory the result is made by. */
    private ValueFactory factory;

    public ScopeFunction(ValueFactory factory)
    {
        this.factory = factory;
    }

    /** {@inheritDoc} */
    public Object call(List args)
    {
        // Check parameters.
        if (args == null || args.size() != 1 || !(args.get(0) instanceof NamedValue))
        {
            log.error("Function "
                           + this.getName()
                           + " expects one URI.");

            return BoolValue.of(false);
        }

        String namespace = ((NamedValue) args.get(0)).getKey().getNamespace();

        return factory.getUriTerm(factory.createUri(namespace));
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "scope";
    }
}
