/*
 * Gives the absolute value of one numeric argument and keeps its kind: an IntValue gives an
 * IntValue, a LongValue gives a LongValue, and any other NumericValue gives a DoubleValue. A null
 * list, a list whose size is not one, or a non-numeric entry is logged, and the result is a false
 * BoolValue instead of an exception.
 */
package app.core.functions;

import app.core.Function;
import app.core.NumericValue;
import app.value.BoolValue;
import app.value.DoubleValue;
import app.value.IntValue;
import app.value.LongValue;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.List;

/**
 * Returns the absolute value of a number, of the same kind.
 */
public class AbsFunction implements Function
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

        NumericValue param0 = (NumericValue) args.get(0);

        // The checks go from narrowest to widest, so -7 as an IntValue gives IntValue 7. Math.abs
        // leaves Integer.MIN_VALUE negative, because 2147483648 does not fit in an int.
        if (param0 instanceof IntValue)
            return new IntValue(Math.abs(param0.asInt()));
        if (param0 instanceof LongValue)
            return new LongValue(Math.abs(param0.asLong()));
        return new DoubleValue(Math.abs(param0.asDouble()));
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "abs";
    }
}
