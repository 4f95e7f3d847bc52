/*
 * Returns the first of exactly two arguments unless it is null, and then returns the second;
 * either is returned as it is. A null list, a count other than two, or two null arguments is
 * logged and gives a false BoolValue.
 */
package app.core.functions;

import app.core.Function;
import app.value.BoolValue;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.List;

/**
 * Returns a when it has a value, b otherwise.
 */
public class NvlFunction implements Function
{
    /** The <code>GuardedLog</code> instance. */
    private GuardedLog log = LogManager.getInstance().getLogger(this);

    /** {@inheritDoc} */
    public Object call(List args)
    {
        // Check parameters.
        if (args == null || args.size() != 2 || (args.get(0) == null && args.get(1) == null))
        {
            log.error("Function "
                           + this.getName()
                           + " expects 2 arguments, one with a value.");

            return BoolValue.of(false);
        }

        // The check above ensures that when the first argument is null, the second is not.
        return args.get(0) != null ? args.get(0) : args.get(1);
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "nvl";
    }
}
