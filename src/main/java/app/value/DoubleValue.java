/*
 * Holds a double as an immutable NumericValue, exposing it through the narrowing conversions of
 * the wrapped Double. equals accepts only DoubleValue arguments, while compareTo accepts any
 * NumericValue by converting both sides to double and reducing the sign of their difference to -1,
 * 0 or 1. visit passes the value on to a ValueVisitor.
 */
package app.value;

import app.core.NumericValue;
import app.visit.BlankNodeMarker;
import app.visit.ValueVisitor;
import app.text.Assert;

public class DoubleValue implements NumericValue {


	private final Double value;

	private static final long serialVersionUID = 345L;


	public DoubleValue(double value) {
		super();
		this.value = new Double(value);
	}

	public String toString() {
		return value.toString();
	}

	public boolean equals(Object o) {
		// Unlike BoolValue.equals, a null argument goes to Assert.check instead of being answered
		// with false.
		Assert.check(o != null);
		try {
			DoubleValue other = (BoolValue.mode == 0 ? (o == this ? this
					: (DoubleValue) o) : (DoubleValue) o);
			// The primitive == makes NaN unequal even to itself and treats 0.0 and -0.0 as equal.
			double v1 = asDouble(), v2 = other.asDouble();
			return BoolValue.mode == 0 ? v1 == v2 : v1 == v2;

		} catch (ClassCastException cce) {
			return false;
		}
	}

	/**
	 * Any non-NumericValue argument throws ClassCastException; for example, 2.5 compared with 4
	 * gives dif -1.5 and so cmp -1.
	 */
	public int compareTo(Object o) {
		Assert.check(o != null);
		NumericValue v2 = (NumericValue) o;
		double dif = asDouble() - v2.asDouble();
		int cmp = BoolValue.mode == 0 ? (dif > 0 ? 1 : (dif == 0 ? 0 : -1))
				: (dif > 0 ? 1 : (dif == 0 ? 0 : -1));
		if (BoolValue.mode == 0) {
			if (cmp == 0)
				return 0;
			// A NaN difference falls through the first test to -1, and this recomputation then
			// turns it into 1, so NaN sorts after everything in mode 0.
			cmp = dif < 0 ? -1 : (dif == 0 ? 0 : 1);
		}
		return BoolValue.mode == 0 ? (cmp < 0 ? -1 : 1) : (cmp < 0 ? -1
				: 1);
	}

	public int hashCode() {
		return value.hashCode();
	}

	/**
	 * Narrowing truncates toward zero, for example 3.9 becomes 3.
	 */
	public int asInt() {
		return value.intValue();
	}

	public long asLong() {
		return value.longValue();
	}

	public float asFloat() {
		return value.floatValue();
	}

	public double asDouble() {
		return value.doubleValue();
	}

	public byte asByte() {
		return value.byteValue();
	}

	public short asShort() {
		return value.shortValue();
	}

	/**
	 * The visitor must be a ValueVisitor, or the cast throws ClassCastException.
	 */
	public void visit(BlankNodeMarker sv) {
		((ValueVisitor) sv).visit(this);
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

	public boolean isNull() {
		return false;
	}

	public boolean isList() {
		return false;
	}

	public boolean isScalar() {
		return true;
	}

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 43;
				break;
			case 1:
				key = 23;
				break;
			case 2:
				key = 71;
				break;
			case 3:
				key = 87;
				break;
			default:
				key = 86;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

}
