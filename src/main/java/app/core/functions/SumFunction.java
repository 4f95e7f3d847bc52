/*
 * Adds numeric values, taken either from the arguments themselves or, when the only argument is a
 * list value, from that list's items. Integer and real totals are kept side by side, so the result
 * stays a long unless some item is a double.
 */
package app.core.functions;

import app.core.Function;
import app.core.NumericValue;
import app.value.BoolValue;
import app.value.DoubleValue;
import app.value.LongValue;
import app.value.ValueList;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.List;

/**
 * Adds up numbers: the arguments, or the items of one list argument.
 */
public class SumFunction implements Function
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
                           + " expects numbers.");

            return BoolValue.of(false);
        }

        // Only a lone list argument is unpacked; two lists, or a list mixed with numbers, are
        // treated as plain arguments and fail the numeric check.
        List items = args.size() == 1 && args.get(0) instanceof ValueList
                ? ((ValueList) args.get(0)).items() : args;

        long whole = 0;
        double sum = 0;
        boolean real = false;

        // An empty argument list or empty list value skips the loop and gives a long zero.
        for (int i = 0; i < items.size(); i++)
        {
            if (!(items.get(i) instanceof NumericValue))
            {
                log.error("Function "
                               + this.getName()
                               + " expects numbers.");

                return BoolValue.of(false);
            }
            // One DoubleValue is enough to return the double sum: 1 and 2 give long 3, while 1 and
            // 2.5 give double 3.5.
            real = real || items.get(i) instanceof DoubleValue;
            whole += ((NumericValue) items.get(i)).asLong();
            sum += ((NumericValue) items.get(i)).asDouble();
        }
        if (real)
            return new DoubleValue(sum);
        return new LongValue(whole);
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "sum";
    }
}
