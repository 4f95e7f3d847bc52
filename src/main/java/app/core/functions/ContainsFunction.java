/*
 * Answers with a BoolValue whether the first argument contains the second. When the first is a
 * ValueList, the list decides whether the second value is a member. Otherwise both arguments
 * become strings (TextValue text, else toString) and are tested as a substring. A null list or a
 * count other than two is logged and gives false.
 */
package app.core.functions;

import app.core.Function;
import app.core.Value;
import app.value.BoolValue;
import app.value.TextValue;
import app.value.ValueList;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.List;

/**
 * Test whether String a contains String b, or list a contains value b.
 */
public class ContainsFunction implements Function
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

        // For the list case the second argument is cast to Value, so a non-Value there raises a
        // ClassCastException instead of falling back to text.
        if (args.get(0) instanceof ValueList)
            return BoolValue.of(((ValueList) args.get(0)).contains((Value) args.get(1)));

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

        // indexOf finds an empty second string at index 0, so any text contains empty text; abc
        // with bc gives index 1, which is true.
        return BoolValue.of(param0.indexOf(param1) >= 0);
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "contains";
    }
}
