/*
 * Reads the year from one date-like argument by loading its date into a Calendar and taking the
 * YEAR field, and returns it as an int value. Anything else is logged and answered with a false
 * boolean.
 */
package app.core.functions;

import app.core.Function;
import app.core.Period;
import app.value.BoolValue;
import app.value.IntValue;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.Calendar;
import java.util.List;

/**
 * Returns the year of a date or date-time.
 */
public class YearFunction implements Function
{
    /** The <code>GuardedLog</code> instance. */
    private GuardedLog log = LogManager.getInstance().getLogger(this);

    /** {@inheritDoc} */
    public Object call(List args)
    {
        // Check parameters.
        if (args == null || args.size() != 1 || !(args.get(0) instanceof Period))
        {
            log.error("Function "
                           + this.getName()
                           + " expects one date.");

            return BoolValue.of(false);
        }

        // Calendar.getInstance() uses the default time zone, so a date close to midnight at New
        // Year can give different years on different machines.
        Calendar cal = Calendar.getInstance();

        cal.setTime(((Period) args.get(0)).getDate());
        return new IntValue(cal.get(Calendar.YEAR));
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "year";
    }
}
