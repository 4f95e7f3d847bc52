/*
 * Rounds one numeric argument up to a whole number and returns it as a DoubleValue, even for
 * integer input. A null list, a list whose size is not one, or a non-numeric entry is logged and
 * gives a false BoolValue.
 */
package app.core.functions;

import app.core.Function;
import app.core.NumericValue;
import app.value.BoolValue;
import app.value.DoubleValue;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.List;

/**
 * Returns the smallest whole number not less than a number.
 */
public class CeilFunction implements Function
{
    /** The <code>GuardedLog</code> instance. */
    private GuardedLog log = LogManager.getInstance().getLogger(this);

    /** {@inheritDoc} */
    public Object call(List args)
    {
        // Check parameters.
        if (args == null || args.size() != 1 || !(args.get(0) instanceof NumericValue))
        {
            log.error("Function "
                           + this.getName()
                           + " expects one number.");

            return BoolValue.of(false);
        }

        // The ceiling moves toward positive infinity, so 2.1 gives 3.0 and -2.1 gives -2.0.
        return new DoubleValue(Math.ceil(((NumericValue) args.get(0)).asDouble()));
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "ceil";
    }
}
