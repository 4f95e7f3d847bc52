/*
 * Makes a DateValue from a single argument. A Period (a date or a time) gives its Date directly.
 * Anything else becomes a string, TextValue text or else toString, and is parsed by the DateValue
 * string constructor. A wrong argument count or a ParseException is logged and gives a false
 * BoolValue.
 */
package app.core.functions;

import app.core.Function;
import app.core.Period;
import app.value.BoolValue;
import app.value.DateValue;
import app.value.TextValue;
import app.text.GuardedLog;
import app.text.LogManager;

import java.text.ParseException;
import java.util.List;

/**
 * Returns the date part of a date, a date-time or a text (as DateValue reads it).
 */
public class DateFunction implements Function
{
    /** The <code>GuardedLog</code> instance. */
    private GuardedLog log = LogManager.getInstance().getLogger(this);

    /** {@inheritDoc} */
    public Object call(List args)
    {
        // Check parameters.
        if (args == null || args.size() != 1)
        {
            log.error("Function "
                           + this.getName()
                           + " expects one argument.");

            return BoolValue.of(false);
        }

        // This check comes before the text path, so a date value is not turned into its string
        // form and parsed again.
        if (args.get(0) instanceof Period)
            return new DateValue(((Period) args.get(0)).getDate());

        String param0 = "";

        try
        {
            param0 = ((TextValue) args.get(0)).getText();
        }
        catch (ClassCastException cce)
        {
            param0 = args.get(0).toString();
        }

        try
        {
            // Only ParseException is caught here; DateValue decides which text forms parse.
            return new DateValue(param0);
        }
        catch (ParseException pe)
        {
            log.error("Function "
                           + this.getName()
                           + " expects a date.");

            return BoolValue.of(false);
        }
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "date";
    }
}
