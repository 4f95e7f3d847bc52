/*
 * Finds the smallest value among the arguments, or among the items of a lone ValueList argument.
 * It keeps a running best, compares each item to it with compareTo, and returns that item itself.
 * Items that are not ComparableValue are detected by a ClassCastException, logged, and answered
 * with a false BoolValue, as is a null or empty argument list.
 */
package app.core.functions;

import app.core.Function;
import app.core.ComparableValue;
import app.value.BoolValue;
import app.value.ValueList;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.List;

/**
 * Returns the smallest of the arguments, or of the items of one list argument.
 */
public class MinFunction implements Function
{
    /** The <code>GuardedLog</code> instance. */
    private GuardedLog log = LogManager.getInstance().getLogger(this);

    /** {@inheritDoc} */
    public Object call(List args)
    {
        // Check parameters.
        if (args == null || args.isEmpty())
        {
            log.error("Function "
                           + this.getName()
                           + " expects at least one argument.");

            return BoolValue.of(false);
        }

        List items = args.size() == 1 && args.get(0) instanceof ValueList
                ? ((ValueList) args.get(0)).items() : args;

        try
        {
            ComparableValue result = (ComparableValue) items.get(0);

            for (int i = 1; i < items.size(); i++)
            {
                // The best is replaced only on a strictly smaller item, so among equal minima the
                // earliest is kept; for 5, 2, 2 the first 2 is returned.
                if (((ComparableValue) items.get(i)).compareTo(result) < 0)
                    result = (ComparableValue) items.get(i);
            }
            return result;
        }
        catch (ClassCastException cce)
        {
            // Any ClassCastException thrown inside the try lands here, including one thrown from
            // compareTo when values of different kinds meet.
            log.error("Function "
                           + this.getName()
                           + " expects comparable values of one kind.");

            return BoolValue.of(false);
        }
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "min";
    }
}
