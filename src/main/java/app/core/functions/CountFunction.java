/*
 * Returns an IntValue with the number of arguments, or with the number of its items when the only
 * argument is a ValueList. A null list is logged and gives a false BoolValue; an empty list counts
 * as 0.
 */
package app.core.functions;

import app.core.Function;
import app.value.BoolValue;
import app.value.IntValue;
import app.value.ValueList;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.List;

/**
 * Counts the arguments, or the items of one list argument.
 */
public class CountFunction implements Function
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

        // So a single list of three items counts 3, while that same list beside another value
        // counts 2.
        List items = args.size() == 1 && args.get(0) instanceof ValueList
                ? ((ValueList) args.get(0)).items() : args;

        return new IntValue(items.size());
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "count";
    }
}
