package app.core.functions;

import app.core.Function;
import app.core.NumericValue;
import app.value.BoolValue;
import app.value.TextValue;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.List;

/**
 * Writes a whole number in hexadecimal (binary) notation, as read by the hexBinary type.
 */
public class BinaryFunction implements Function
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

        return new TextValue(Integer.toString(((NumericValue) args.get(0)).asInt(), 16));
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "binary";
    }
}
