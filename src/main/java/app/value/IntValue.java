/*
 * Wraps an int as a numeric value that converts losslessly to every wider numeric form.
 */
package app.value;

import app.core.NumericValue;
import app.visit.BlankNodeMarker;
import app.visit.ObjectVisitor;
import app.text.Assert;

public class IntValue implements NumericValue {

	private final int value;

	private static final long serialVersionUID = 345L;

	public IntValue(int value) {
		this.value = value;
	}

	public String toString() {
		return String.valueOf(value);
	}

	public boolean equals(Object o) {
		Assert.check( o != null);
		// Equal to any non-double numeric value with the same long value, so IntValue 3 never
		// equals a DoubleValue 3.0.
		return o instanceof NumericValue && !(o instanceof DoubleValue) && ((NumericValue) o).asLong() == value;
	}

	public int hashCode() {
		return Long.hashCode(value);
	}

	public int compareTo(Object o) {
		Assert.check( o != null);
		// Ordering goes through doubles, so this compares with any numeric value, doubles
		// included: 2 sorts before 2.5.
		return Double.compare(value, ((NumericValue) o).asDouble());
	}

	public int asInt() {
		return value;
	}

	public long asLong() {
		return value;
	}

	public float asFloat() {
		return value;
	}

	public double asDouble() {
		return value;
	}

	public void visit(BlankNodeMarker sv) {
		((ObjectVisitor) sv).visit(this);
	}

	public String describe() {
		return "";
	}
}
