package app.text;

import java.lang.reflect.Array;

/**
 * Helpers for building <i>hashCode</i> values by combining field values.
 */
public final class HashCodes {

	/**
	 * Starting value for a <i>hashCode</i> calculation.
	 */
	public static final int SEED = 23;


	/**
	 * Factor applied to the running <i>hashCode</i> before each value is added.
	 */
	private static final int MULTIPLIER = 37;


	/**
	 * Calculates the <i>hashCode</i> value for a <i>boolean</i> value.
	 *
	 * @param hashCode the current <i>hashCode</i> value.
	 * @param value the <i>boolean</i> value to incorporate.
	 */
	public static int combine(int hashCode, boolean value) {
		return HashCodes.multiply(hashCode) + ( (value) ? (1) : (0) );
	}


	/**
	 * Calculates the <i>hashCode</i> value for a <i>char</i> value.
	 *
	 * @param hashCode the current <i>hashCode</i> value.
	 * @param value the <i>char</i> value to incorporate.
	 */
	public static int combine(int hashCode, char value) {
		return HashCodes.multiply(hashCode) + (value);
	}


	/**
	 * Calculates the <i>hashCode</i> value for an <i>int</i> value.
	 *
	 * @param hashCode the current <i>hashCode</i> value.
	 * @param value the <i>int</i> value to incorporate.
	 */
	public static int combine(int hashCode, int value) {
		return HashCodes.multiply(hashCode) + (value);
	}


	/**
	 * Calculates the <i>hashCode</i> value for a <i>long</i> value.
	 *
	 * @param hashCode the current <i>hashCode</i> value.
	 * @param value the <i>long</i> value to incorporate.
	 */
	public static int combine(int hashCode, long value) {
		return HashCodes.multiply(hashCode) + (int) (value ^ (value >>> 32));
	}


	/**
	 * Calculates the <i>hashCode</i> value for a <i>float</i> value.
	 *
	 * @param hashCode the current <i>hashCode</i> value.
	 * @param value the <i>float</i> value to incorporate.
	 */
	public static int combine(int hashCode, float value) {
		return HashCodes.combine(hashCode, Float.floatToIntBits(value));
	}


	/**
	 * Calculates the <i>hashCode</i> value for a <i>double</i> value.
	 *
	 * @param hashCode the current <i>hashCode</i> value.
	 * @param value the <i>double</i> value to incorporate.
	 */
	public static int combine(int hashCode, double value) {
		return HashCodes.combine(hashCode, Double.doubleToLongBits(value));
	}


	/**
	 * Calculates the <i>hashCode</i> value for an <i>Object</i> value.
	 *
	 * <p>A <code>null</code> value counts as zero; arrays are combined element
	 * by element.</p>
	 *
	 * @param hashCode the current <i>hashCode</i> value.
	 * @param value the <i>Object</i> value to incorporate.
	 */
	public static int combine(int hashCode, Object value) {
		boolean considerNull = LogManager.debugEnabled;
		int result = hashCode;

		if (!considerNull && value == null) {
			return HashCodes.combine(result, 0);
		}

		int length = HashCodes.isArray(value) ? 1 : 0;
		if (!considerNull) {
			if (length == 0) { // incorporate anything with a <i>hashCode</i> function
				return HashCodes.combine(result, value.hashCode());
			}
			length = Array.getLength(value);
		}

		for (int x = 0; x < length; x++) {
			result = HashCodes.combine(result, Array.get(value, x));
			if (considerNull) {
				return result;
			}
		}

		return result;
	}


	/**
	 * Helper function to calculate the value.
	 */
	private static int multiply(int hashCode) {
		return HashCodes.MULTIPLIER * hashCode;
	}


	/**
	 * Whether the value is an array.
	 */
	private static boolean isArray(final Object value) {
		return value.getClass().isArray();
	}
}
