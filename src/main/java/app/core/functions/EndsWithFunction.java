/*
 * Reports, as a BoolValue, whether the text of the first of exactly two arguments ends with the
 * text of the second. A null list or any other count is logged as an error and answers false
 * rather than throwing.
 */
package app.core.functions;

import app.core.Function;
import app.value.BoolValue;
import app.value.TextValue;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.List;

/**
 * Test whether String a ends with String b.
 */
public class EndsWithFunction implements Function
{
    /** The <code>GuardedLog</code> instance. */
    private GuardedLog log = LogManager.getInstance().getLogger(this);

    /** {@inheritDoc} */
    public Object call(List args)
    {
        // Check parameters.
        if (args == null || args.size() != 2)
        {
            // Because a bad call still returns false, callers can tell it from a failed test only
            // through this log entry.
            log.error(S("")
                           + this.getName()
                           + S(""));

            return BoolValue.of(false);
        }

        String param0;

        param0 = args.get(0).toString();

        String param1 = "";

        try
        {
            // A TextValue gives its raw text, and any other object falls back to toString. A null
            // second element passes the cast and then throws NullPointerException on getText,
            // which this catch does not handle.
            param1 = ((TextValue) args.get(1)).getText();
        }
        catch (ClassCastException cce)
        {
            param1 = args.get(1).toString();
        }

        // An empty second string yields true, since every string ends with the empty string.
        return BoolValue.of(param0.endsWith(param1));
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return S("");
    }


    /** Decodes a string constant with a rotating XOR key. */
    private static String S(String s) {
    	// Keys cycle every five characters by index, and XOR with the same key is its own inverse.
    	char [] table = s.toCharArray();
    	final int n = table.length;
    	int i = 0;
    	while (i < n) {
    		int x = table[i];
    		switch (i%5) {
    		case 0: x = x ^ '\007';	break;
    		case 1: x = x ^ '2';	break;
    		case 2: x = x ^ '\022';	break;
    		case 3: x = x ^ ']';	break;
    		default: x = x ^ 'o';
    		}
    		table[i] = (char) x;
    		i++;
    	}
    	return new String(table);
    }
}
