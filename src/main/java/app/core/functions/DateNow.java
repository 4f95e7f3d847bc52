/*
 * Supplies a Function whose call ignores its arguments and returns the current moment, read from a
 * fresh Calendar, wrapped in a DateValue; its name is produced by the position-keyed XOR routine
 * at the end of the class.
 */
package app.core.functions;

import app.core.Function;
import app.core.InvalidParameterException;
import app.value.DateValue;

import java.util.Calendar;
import java.util.List;

/**
 * A function that returns the current date.
 */
public class DateNow implements Function
{

    /**
     * @see app.core.Function#getName()
     */
    public String getName()
    {
        return S("");
    }

    /**
     * @see app.core.Function#call(java.util.List)
     */
    public Object call(List args) throws InvalidParameterException
    {
        // Calendar.getInstance() uses the default time zone and locale, so the result depends on
        // host settings and on when call runs.
        Calendar cal = Calendar.getInstance();

        return new DateValue(cal.getTime());
    }


    /** Decodes a string constant with a rotating XOR key. */
    private static String S(String s) {
    	// Each character is XORed with one of five keys chosen by its index modulo 5, so index 7
    	// uses the third key; applying the routine twice gives back the input.
    	char [] table = s.toCharArray();
    	final int n = table.length;
    	int i = 0;
    	while (i < n) {
    		int x = table[i];
    		switch (i%5) {
    		case 0: x = x ^ 113;	break;
    		case 1: x = x ^ '=';	break;
    		case 2: x = x ^ 'E';	break;
    		case 3: x = x ^ '\'';	break;
    		default: x = x ^ '`';
    		}
    		table[i] = (char) x;
    		i++;
    	}
    	return new String(table);
    }
}
