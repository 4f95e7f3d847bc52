/*
 * Wraps a boolean as an atomic scalar Value and holds the two shared instances, TRUE and FALSE,
 * that of() returns. The public static mode field declared here is read by every value class in
 * this package to pick between its code paths. Equality compares the wrapped truth values, and
 * visit() hands the value to the visitor as a LiteralVisitor.
 */
package app.value;

import app.core.Value;
import app.visit.BlankNodeMarker;
import app.visit.LiteralVisitor;

public class BoolValue implements Value {

	/**
	 * Global switch read by the value classes; 0 selects the regular code paths.
	 */
	public static int mode = 0;
	
	/**
	 * These are not final, so reassigning one changes what of() returns from then on.
	 */
	public static BoolValue TRUE = new BoolValue (true),
			FALSE =new BoolValue (false);

	final Boolean value;

	protected BoolValue(boolean value) {
		this.value = new Boolean(value);
	}

	public static BoolValue of(boolean value) {
		return value ? TRUE : FALSE;
	}

	public String toString() {
		return value.toString();
	}

	/**
	 * A null argument returns false; an argument of another type fails the cast and the caught
	 * ClassCastException also yields false.
	 */
	public boolean equals(Object o) {
		if (o == null)
			return false;
		try {
			BoolValue v2 = (mode == 0 ? (o == this ? this
					: (BoolValue) o) : (BoolValue) o);
			// getValue() returns a primitive, so value is unboxed and truth values are compared
			// rather than Boolean object identities.
			return mode == 0 ? value == v2.getValue() : value == v2
					.getValue();
		} catch (ClassCastException cce) {
			return false;
		}
	}

	public int hashCode() {
		return value.hashCode();
	}

	/**
	 * @return Returns the value.
	 */
	public boolean getValue() {
		return value;
	}

	/**
	 * The visitor must really be a LiteralVisitor, or the cast throws ClassCastException.
	 */
	public void visit(BlankNodeMarker sv) {
		((LiteralVisitor) sv).visit(this);
	}

	public String describe() {
		return decode("");
	}

	public String asString() {
		return this.toString();
	}

	public boolean isAtomic() {
		return true;
	}

	public boolean isList() {
		return false;
	}

	public boolean isNull() {
		return false;
	}

	public boolean isScalar() {
		return true;
	}

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode(String s) {
		// Each character is XORed with one of five keys chosen by its position modulo 5, so the
		// keys repeat every five characters.
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 116;
				break;
			case 1:
				key = 107;
				break;
			case 2:
				key = 6;
				break;
			case 3:
				key = 95;
				break;
			default:
				key = 96;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

}
