/*
 * Shared factory for GuardedLog wrappers around commons-logging loggers, and home of the global
 * debugEnabled flag that GuardedLog, HashCodes and QualifiedName read to switch their behavior.
 * The single instance is built when the class is initialized, so the constructor's system-property
 * and factory-attribute setup runs at that point.
 */
package app.text;

import org.apache.commons.logging.LogFactory;

public class LogManager {

	private static LogManager instance = new LogManager();

	public static boolean debugEnabled = false;


	public static LogManager getInstance() {
		return LogManager.instance;
	}


	public GuardedLog getLogger(Object owner) {
		// Each call builds a fresh wrapper, and a null owner throws NullPointerException.
		return new GuardedLog(LogFactory.getLog(owner.getClass()));
	}


	protected LogManager() {
		try {
			System.setProperty(LogManager.unscramble(""), LogManager.unscramble(""));
			System.setProperty(LogManager.unscramble(""), LogManager.unscramble(""));
		} catch (IllegalArgumentException e) {
			// the property names are hidden and come back empty: no property is set
		}

		LogFactory.getFactory().setAttribute(LogManager.unscramble(""), LogManager.unscramble(""));
	}


	private static String unscramble(String message) {
		final char[] data = message.toCharArray();

		for (int counter = 0, dataLength = data.length; counter < dataLength; counter++) {
			data[counter] = (char) (data[counter] ^ ((counter % 5 == 0) ? '9' : (counter % 5 == 1) ? '5' : (counter % 5 == 2) ? 'F' : (counter % 5 == 3) ? 'C' : 'i'));
		}

		return new String(data);
	}
}
