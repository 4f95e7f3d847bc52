/*
 * Wraps a long as an immutable NumericValue. equals compares it as a long only with numeric values
 * that are not DoubleValue, while compareTo switches to double subtraction only when the other
 * side is a DoubleValue and otherwise uses Long.compare. visit passes the value on to a
 * WriterVisitor.
 */
package app.value;

import app.core.NumericValue;
import app.visit.BlankNodeMarker;
import app.visit.WriterVisitor;
import app.text.Assert;

public class LongValue implements NumericValue {

	
	private final Long value;

	private static final long serialVersionUID = 345L;
	
		
	public LongValue(long value) {
		super();
		this.value = new Long(value);
	}

	public String toString() {
		return value.toString();
	}

	public boolean equals(Object o) {
		Assert.check( o != null);
		try{
			// A non-numeric argument fails the cast and ends in the caught ClassCastException,
			// giving false.
			NumericValue other = BoolValue.mode==0?(o == this ? this :
				(NumericValue) o):(NumericValue) o;
			// A DoubleValue is refused before any conversion, so 5L never equals 5.0, even though
			// compareTo returns 0 for that pair.
			if (other instanceof DoubleValue) return false;
			long v1 = this.asLong();
			long v2 = other.asLong();
			int cmp = BoolValue.mode==0?(v1 < v2 ? -1 : (v1 == v2 ? 0 : 1)):(v1 < v2 ? -1 : 
				(v1 == v2 ? 0 : 1));
			
			return BoolValue.mode==0?(cmp == 0):(cmp == 0);
		} catch (ClassCastException cce) {
			return false;
		}
	}

	public int hashCode() {
		return value.hashCode();
	}

	public int compareTo(Object o) {
		Assert.check( o != null);
		NumericValue v2 = (NumericValue) o;
		// Long.compare yields -1, 0 or 1 without subtracting, so Long.MIN_VALUE against 1 cannot
		// wrap around; against a DoubleValue, 3L versus 2.5 gives dif 0.5 and then 1.
		double dif=v2 instanceof DoubleValue ? this.asDouble()-v2.asDouble() : Long.compare(this.asLong(), v2.asLong());
		int cmp = BoolValue.mode==0?(dif > 0 ? 1 : (dif == 0 ? 0 : -1)):
			(dif > 0 ? 1 : (dif == 0 ? 0 : -1));
		if(BoolValue.mode==0){
			if(cmp==0) return 0;
			cmp=dif < 0 ? -1 : (dif == 0 ? 0 : 1);
		}
		return BoolValue.mode==0?(cmp < 0 ? -1 : 1):(cmp < 0 ? -1 : 1);
	}

	public boolean isAtomic() {
		return true;
	}

	/**
	 * Only the low 32 bits survive, so 4294967297L (2^32 + 1) becomes 1.
	 */
	public int asInt() {
		return value.intValue();
	}

	public long asLong() {
		// The field is always set from a primitive in the constructor, so this simply unboxes it.
		return BoolValue.mode==0?(value == null?null:value):value;
	}

	public float asFloat() {
		return value.floatValue();
	}

	/**
	 * Longs above 2^53 lose precision here, which also affects compareTo against a DoubleValue.
	 */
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
	 * The visitor must be a WriterVisitor, or the cast throws ClassCastException.
	 */
	public void visit(BlankNodeMarker sv) {
		((WriterVisitor) sv).visit(this);
	}

	public String describe() {
		return decode("");
	}

	public String asString() {
		return this.toString();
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
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 78;
				break;
			case 1:
				key = 79;
				break;
			case 2:
				key = 121;
				break;
			case 3:
				key = 19;
				break;
			default:
				key = 82;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

}
