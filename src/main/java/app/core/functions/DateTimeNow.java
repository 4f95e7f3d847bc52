package app.core.functions;

import app.core.Function;
import app.core.InvalidParameterException;
import app.value.DateTimeValue;

import java.util.Calendar;
import java.util.List;

/**
 * A function that returns the current date and time.
 */
public class DateTimeNow implements Function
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
        Calendar cal = Calendar.getInstance();

        return new DateTimeValue(cal.getTime());
    }

    /** Decodes a string constant with a rotating XOR key. */
    private static String S(String s) {
    	char [] table = s.toCharArray();
    	final int n = table.length;
    	int i = 0;
    	while (i < n) {
    		int x = table[i];
    		switch (i%5) {
    		case 0: x = x ^ 0x2c;	break;
    		case 1: x = x ^ '\004';	break;
    		case 2: x = x ^ 0x2e;	break;
    		case 3: x = x ^ 'U';	break;
    		default: x = x ^ 106;
    		}
    		table[i] = (char) x;
    		i++;
    	}
    	return new String(table);
    }
}
