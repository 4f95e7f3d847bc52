/*
 * Returns, as an IntValue, the number of characters in one argument's string form: TextValue text,
 * or toString for anything else. A null list or a count other than one is logged and gives a false
 * BoolValue.
 */
package app.core.functions;

import app.core.Function;
import app.value.BoolValue;
import app.value.IntValue;
import app.value.TextValue;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.List;

/**
 * Returns the length of a String.
 */
public class LengthFunction implements Function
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

        String param0 = "";

        // A non-text argument is measured by its toString, so a number counts the characters it
        // prints as.
        try
        {
            param0 = ((TextValue) args.get(0)).getText();
        }
        catch (ClassCastException cce)
        {
            param0 = args.get(0).toString();
        }

        // String.length counts UTF-16 units, so a character outside the basic plane counts as 2.
        return new IntValue(param0.length());
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "length";
    }
}
