/*
 * Turns text plus an optional type name into Value objects built by the injected ValueFactory.
 * parseTyped keeps the text as a plain string value when no type is given, and otherwise hands off
 * to parseValue. parseValue trims the text and picks a conversion branch by comparing the type
 * name against decoded constants. Matched types produce int, long, double, boolean, date or Insets
 * values. Date and Insets failures and unknown type names are reported on standard error and kept
 * as trimmed string values.
 */
package app.convert;

import app.core.ValueFactory;
import app.core.Value;
import app.text.Assert;
import app.value.Insets;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ValueParser
{
	
	/**
	 * Every parse method dereferences this, so a parser built with null fails with
	 * NullPointerException on first use.
	 */
	ValueFactory factory = null;
	
	public ValueParser(ValueFactory f) {
		this.factory = f;
	}
	
	
	public Value parseUri(String str) {
		return factory.getUriTerm(factory.createUri(str));
	}
	
	public Value parseTyped(String value, String type) {
		
		Value literal = null;

		// parseValue takes the type first, so the arguments are swapped here; with no type the
		// untrimmed text is kept.
		if (type != null) {
			literal = parseValue(type, value);
		} else {
			literal = factory.stringValue(value.toString());
		}
		
		return literal;
		
	}

	public Value parseValue(String type, String value) {
		
		Value returnValue = null;
		
		Assert.check(value != null);

		String trimmed = value.trim();

		// A missing type is replaced by a decoded default name before matching.
		if (type == null) {
			type = decode("");
		}

		if (type.equals(decode("")) || type.equals(decode("")) || type.equals(decode("")) || type.equals(decode(""))
				|| type.equals(decode("")) || type.equals(decode("")) || type.equals(decode("")) || type.equals(decode(""))
				|| type.equals(decode("")) || type.equals(decode("")) || type.equals(decode("")))
		{
			// Parse errors here and in the long, double and hex branches are not caught, so
			// NumberFormatException reaches the caller.
			returnValue = factory.fromInt(Integer.parseInt(trimmed));
		}
		else if (type.equals(decode("")))
		{
			returnValue = factory.fromDouble(Double.parseDouble(trimmed));
		}
		else if (type.equals(decode("")) || type.equals(decode("")))
		{
			returnValue = factory.fromLong(Long.parseLong(trimmed));
		}
		else if (type.equals(decode("")))
		{
			boolean bool = false;
			
			// Only an exact match of the trimmed text yields true; any other text leaves false.
			if(decode("").equals(trimmed)){
				bool = true;
			}
			
			Assert.check(!decode("").equals(trimmed), decode("") + trimmed);
			
			returnValue = factory.fromBoolean(bool);
		}
		else if (type.equals(decode("")) || type.equals(decode("")))
		{
			returnValue = factory.fromDouble(Double.parseDouble(trimmed));
		}
		else if (type.equals(decode("")))
		{
			returnValue = factory.stringValue(trimmed);
		}
		else if (type.equals(decode("")))
		{
			returnValue = factory.stringValue(trimmed);
		}
		else if (type.equals(decode("")))
		{
			// Radix 16, so "1A" becomes 26.
			returnValue = factory.fromInt(Integer.parseInt(trimmed, 16));//Convert value to integer
		}
		else if (type.equals(decode("")) || type.equals(decode("")) || type.equals(decode("")))
		{

			try {
				// A new formatter is made per call because SimpleDateFormat instances are not safe
				// to share across threads.
				DateFormat sdf = new SimpleDateFormat(decode(""));
				Date date = sdf.parse(trimmed);
				returnValue = factory.fromDate(date);

			} catch (ParseException e) {
				System.err.println(decode("") + trimmed);
				returnValue = factory.stringValue(trimmed);
			}
		}
		else if (type.equals(decode("")))
		{
			Insets insets = Insets.parse(trimmed);
			if (insets == null) {
				System.err.println(decode("") + trimmed);
				returnValue = factory.stringValue(trimmed);

			} else {
				// Insets is itself a Value, so it is returned without going through the factory.
				returnValue = insets;
			}
		}
		else
		{
			System.err.println(decode("") + type + decode("") + trimmed + decode(""));
			returnValue = factory.stringValue(trimmed);
		}
		
		return returnValue;
	}
	
	// Decodes an obfuscated string literal by XOR with a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles with position, so index 7 uses 7 % 5 = 2, key 61; decoding twice
			// restores the input because XOR undoes itself.
			switch (i % 5) {
				case 0:
					key = 79;
					break;
				case 1:
					key = 117;
					break;
				case 2:
					key = 61;
					break;
				case 3:
					key = 9;
					break;
				default:
					key = 126;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
