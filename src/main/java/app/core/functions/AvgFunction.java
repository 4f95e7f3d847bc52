/*
 * Averages numbers given either as several arguments or as one ValueList argument, in which case
 * its items are used instead. Every item must be a NumericValue. The sum is kept as a double and
 * divided by the item count, so the result is always a DoubleValue. A non-numeric item or an empty
 * item list is logged and gives a false BoolValue.
 */
package app.core.functions;

import app.core.Function;
import app.core.NumericValue;
import app.value.BoolValue;
import app.value.DoubleValue;
import app.value.ValueList;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.List;

/**
 * Returns the mean of numbers: the arguments, or the items of one list argument.
 */
public class AvgFunction implements Function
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
                           + " expects numbers.");

            return BoolValue.of(false);
        }

        // Only a lone ValueList is unwrapped; two lists, or a list beside a number, are taken as
        // plain arguments and fail the numeric check below.
        List items = args.size() == 1 && args.get(0) instanceof ValueList
                ? ((ValueList) args.get(0)).items() : args;

        double sum = 0;

        for (int i = 0; i < items.size(); i++)
        {
            if (!(items.get(i) instanceof NumericValue))
            {
                log.error("Function "
                               + this.getName()
                               + " expects numbers.");

                return BoolValue.of(false);
            }
            sum += ((NumericValue) items.get(i)).asDouble();
        }
        // This check is needed because a lone empty ValueList passes the empty-args check above;
        // without it the division would be 0/0 and give NaN.
        if (items.isEmpty())
        {
            log.error("Function "
                           + this.getName()
                           + " expects numbers.");

            return BoolValue.of(false);
        }
        // For 1, 2 and 4 the sum 7.0 over 3 items gives 2.333..., even when all the inputs are
        // IntValues.
        return new DoubleValue(sum / items.size());
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "avg";
    }
}
