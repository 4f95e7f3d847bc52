package app.core.functions;

import app.core.Function;
import app.core.Value;
import app.core.ValueFactory;
import app.value.BoolValue;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.List;

/**
 * Returns the description of a value's type, as a text value.
 */
public class TypeFunction implements Function
{
    /** The <code>GuardedLog</code> instance. */
    private GuardedLog log = LogManager.getInstance().getLogger(this);

    /** The factory the result is made by. */
    private ValueFactory factory;

    public TypeFunction(ValueFactory factory)
    {
        this.factory = factory;
    }

    /** {@inheritDoc} */
    public Object call(List args)
    {
        // Check parameters.
        if (args == null || args.size() != 1 || !(args.get(0) instanceof Value))
        {
            log.error("Function "
                           + this.getName()
                           + " expects one value.");

            return BoolValue.of(false);
        }

        return factory.stringValue(((Value) args.get(0)).describe());
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "type";
    }
}
