/*
 * Takes a text and one or two numeric indexes and returns the slice as a text value, following
 * String.substring: begin is inclusive, end is exclusive, and end defaults to the length. Every
 * failure is logged and returns a false boolean, whether it is a wrong argument count, a
 * non-numeric index or an index out of range.
 */
package app.core.functions;

import app.core.Function;
import app.core.NumericValue;
import app.value.BoolValue;
import app.value.TextValue;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.List;

/**
 * Returns the part of String a from index b (0-based) up to index c, or to its end.
 */
public class SubstringFunction implements Function
{
    /** The <code>GuardedLog</code> instance. */
    private GuardedLog log = LogManager.getInstance().getLogger(this);

    /** {@inheritDoc} */
    public Object call(List args)
    {
        // Check parameters.
        if (args == null || args.size() < 2 || args.size() > 3)
        {
            log.error("Function "
                           + this.getName()
                           + " expects 2 or 3 arguments.");

            return BoolValue.of(false);
        }

        String param0 = "";

        try
        {
            param0 = ((TextValue) args.get(0)).getText();
        }
        catch (ClassCastException cce)
        {
            // A first argument that is not a text value is not rejected; its toString() is sliced
            // instead.
            param0 = args.get(0).toString();
        }

        try
        {
            int begin = ((NumericValue) args.get(1)).asInt();
            // Example: for the text "hello", begin 1 and end 3 give "el"; begin 1 alone gives
            // "ello".
            int end = args.size() == 3 ? ((NumericValue) args.get(2)).asInt() : param0.length();

            // A begin greater than end, a negative index or an index past the length throws
            // IndexOutOfBoundsException, which the catch below handles.
            return new TextValue(param0.substring(begin, end));
        }
        catch (ClassCastException | IndexOutOfBoundsException e)
        {
            log.error("Function "
                           + this.getName()
                           + " expects a text and indexes within it.");

            return BoolValue.of(false);
        }
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "substring";
    }
}
