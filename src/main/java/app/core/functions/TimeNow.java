/*
 * Supplies a Function that ignores its arguments and returns the current moment from a fresh
 * Calendar, wrapped in a TimeValue. Its name comes from the position-keyed XOR routine below.
 */
package app.core.functions;

import app.core.Function;
import app.core.InvalidParameterException;
import app.value.TimeValue;

import java.util.Calendar;
import java.util.List;

/**
 * A function that returns the current time.
 */
public class TimeNow implements Function
{
    public String getName()
    {
        return S("");
    }

    public Object call(List args) throws InvalidParameterException
    {
        // The time is read on each call, so two calls can return different values, and the
        // argument list is never read.
        Calendar cal = Calendar.getInstance();

        return new TimeValue(cal.getTime());
    }


    /** Decodes a string constant with a rotating XOR key. */
    private static String S(String s) {
    	// Each character is XORed with the key at its index modulo 5, and running the routine
    	// twice restores the input.
    	char [] table = s.toCharArray();
    	final int n = table.length;
    	int i = 0;
    	while (i < n) {
    		int x = table[i];
    		switch (i%5) {
    		case 0: x = x ^ 'a';	break;
    		case 1: x = x ^ '\f';	break;
    		case 2: x = x ^ '6';	break;
    		case 3: x = x ^ '?';	break;
    		default: x = x ^ '2';
    		}
    		table[i] = (char) x;
    		i++;
    	}
    	return new String(table);
    }
}
