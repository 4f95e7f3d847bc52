/*
 * Negates a single BoolValue argument through BoolValue.of. A null list, a wrong count, or a
 * non-boolean argument is logged and gives the same false BoolValue that negating true returns.
 */
package app.core.functions;

import app.core.Function;
import app.value.BoolValue;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.List;

/**
 * Negates a boolean.
 */
public class NotFunction implements Function
{
    /** The <code>GuardedLog</code> instance. */
    private GuardedLog log = LogManager.getInstance().getLogger(this);

    /** {@inheritDoc} */
    public Object call(List args)
    {
        // Check parameters.
        if (args == null || args.size() != 1 || !(args.get(0) instanceof BoolValue))
        {
            log.error("Function "
                           + this.getName()
                           + " expects one boolean.");

            return BoolValue.of(false);
        }

        return BoolValue.of(!((BoolValue) args.get(0)).getValue());
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "not";
    }
}
