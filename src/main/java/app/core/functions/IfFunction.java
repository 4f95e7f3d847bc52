/*
 * Picks the second or the third argument according to the first, which must be a BoolValue, and
 * returns the chosen argument as it is. A wrong count, a non-boolean condition, or a null chosen
 * branch is logged and gives a false BoolValue.
 */
package app.core.functions;

import app.core.Function;
import app.value.BoolValue;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.List;

/**
 * Returns b when boolean a is true, c otherwise.
 */
public class IfFunction implements Function
{
    /** The <code>GuardedLog</code> instance. */
    private GuardedLog log = LogManager.getInstance().getLogger(this);

    /** {@inheritDoc} */
    public Object call(List args)
    {
        // Check parameters.
        if (args == null || args.size() != 3 || !(args.get(0) instanceof BoolValue))
        {
            log.error("Function "
                           + this.getName()
                           + " expects a boolean and 2 values.");

            return BoolValue.of(false);
        }

        // Both branches arrive already evaluated in the list. Only the chosen one is checked for
        // null, so the other one may be null.
        Object result = ((BoolValue) args.get(0)).getValue() ? args.get(1) : args.get(2);

        if (result == null)
        {
            log.error("Function "
                           + this.getName()
                           + " has no value for the chosen branch.");

            return BoolValue.of(false);
        }
        return result;
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "if";
    }
}
