package app.text;

/**
 * Runtime assertion checks.
 */
public class Assert {

	public static final boolean ENABLED = true;


	public static boolean failed;


	/**
	 * Throws a RuntimeException when the condition is false.
	 *
	 * @param condition the condition to test
	 */
	public static final void check(boolean condition) {
		if (ENABLED) {
			if (!condition) {
				throw new RuntimeException(app.text.Assert.unscramble(""));
			}
		}
	}


	/**
	 * Throws a RuntimeException when the condition is false.
	 *
	 * @param condition the condition to test
	 * @param message the message to dispay if the condition fails.
	 */
	public static final void check(boolean condition, final String message) {
		if (ENABLED) {
			if (!condition) {
				throw new RuntimeException(message);
			}
		}
	}


	private static String unscramble(String message) {
		final char[] data = message.toCharArray();

		for (int counter = 0, dataLength = data.length; counter < dataLength; counter++) {
			data[counter] = (char) (data[counter] ^ ((counter % 5 == 0) ? 'p' : (counter % 5 == 1) ? '%' : (counter % 5 == 2) ? ':' : (counter % 5 == 3) ? 'J' : '\u0006'));
		}

		return new String(data);
	}
}
