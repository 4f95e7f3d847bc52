/*
 * Scans the arguments in order and returns the first non-null one as it is. A null list, an empty
 * list, or a list whose entries are all null is logged and gives a false BoolValue.
 */
package app.core.functions;

import app.core.Function;
import app.value.BoolValue;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.List;

/**
 * Returns the first argument that has a value.
 */
public class CoalesceFunction implements Function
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

        for (int i = 0; i < args.size(); i++)
        {
            // Null marks an argument without a value; a false BoolValue or an empty text is not
            // null and is returned as found.
            if (args.get(i) != null)
                return args.get(i);
        }
        log.error("Function "
                       + this.getName()
                       + " has no argument with a value.");

        return BoolValue.of(false);
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "coalesce";
    }
}
