/*
 * Tests whether the regular expression in the second argument matches anywhere in the first, and
 * answers with a BoolValue. Both arguments become strings (TextValue text, else toString), and the
 * pattern is compiled again on each call. A null list, a count other than two, or a pattern that
 * fails to compile is logged and gives false, the same value a non-match gives.
 */
package app.core.functions;

import app.core.Function;
import app.value.BoolValue;
import app.value.TextValue;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Test whether String a contains a match of the regular expression b.
 */
public class RegexFunction implements Function
{
    /** The <code>GuardedLog</code> instance. */
    private GuardedLog log = LogManager.getInstance().getLogger(this);

    /** {@inheritDoc} */
    public Object call(List args)
    {
        // Check parameters.
        if (args == null || args.size() != 2)
        {
            log.error("Function "
                           + this.getName()
                           + " expects 2 arguments.");

            return BoolValue.of(false);
        }

        String param0 = "";

        try
        {
            param0 = ((TextValue) args.get(0)).getText();
        }
        catch (ClassCastException cce)
        {
            param0 = args.get(0).toString();
        }

        String param1 = "";

        try
        {
            param1 = ((TextValue) args.get(1)).getText();
        }
        catch (ClassCastException cce)
        {
            param1 = args.get(1).toString();
        }

        try
        {
            // find looks for a match anywhere instead of requiring the whole string to match, so
            // abc with b is true, while abc with ^b is false.
            return BoolValue.of(Pattern.compile(param1).matcher(param0).find());
        }
        catch (PatternSyntaxException pse)
        {
            // Only the second argument is compiled as a pattern, so only it can raise this syntax
            // error.
            log.error("Function "
                           + this.getName()
                           + " expects a valid regular expression.");

            return BoolValue.of(false);
        }
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "regex";
    }
}
