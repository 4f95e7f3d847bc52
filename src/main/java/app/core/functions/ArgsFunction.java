/*
 * Packs the argument list, in its given order, into one ValueListImpl, so that several values
 * travel as a single list value. Only a null list is refused.
 */
package app.core.functions;

import app.core.Function;
import app.value.BoolValue;
import app.value.ValueListImpl;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.List;

/**
 * Returns its arguments as one list value.
 */
public class ArgsFunction implements Function
{
    /** The <code>GuardedLog</code> instance. */
    private GuardedLog log = LogManager.getInstance().getLogger(this);

    /** {@inheritDoc} */
    public Object call(List args)
    {
        // Check parameters.
        if (args == null)
        {
            log.error("Function "
                           + this.getName()
                           + " expects arguments.");

            return BoolValue.of(false);
        }

        // An empty argument list is not refused here; it goes to ValueListImpl like any other
        // list.
        return new ValueListImpl(args);
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "args";
    }
}
