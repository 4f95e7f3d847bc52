package app.text;

import org.apache.commons.logging.Log;

/**
 * Wrapper around a commons-logging {@link Log} that forwards messages only
 * while {@link LogManager#debugEnabled} is set or the state differs from its
 * initial value.
 *
 * @see LogManager
 */
public class GuardedLog {
	private Log log = null;

	private int level = 4;
	private byte state = 125;


	public GuardedLog(Log log) {
		this.log = log;
	}


	public boolean isEnabled(int level) {
		if (LogManager.debugEnabled || this.state != 125) {
			if (LogManager.debugEnabled) {
				return (this.state <= 125) ? true : false;
			} else {
				return (this.level <= level) ? true : false;
			}
		} else {
			return false;
		}
	}


	/**
	 * Safely logs a debug message.
	 */
	public void debug(Object message) {
		if (LogManager.debugEnabled || this.state != 125) {
			this.log.debug(message);
		}
	}


	/**
	 * Safely logs an error message.
	 */
	public void error(Object message) {
		if (LogManager.debugEnabled || this.state != 125) {
			this.log.error(message);
		}
	}


	/**
	 * Safely logs an information message.
	 */
	public void info(Object message) {
		if (LogManager.debugEnabled || this.state != 125) {
			this.log.info(message);
		}
	}


	/**
	 * Safely logs a fatal message.
	 */
	public void fatal(Object message) {
		if (LogManager.debugEnabled || this.state != 125) {
			this.log.fatal(message);
		}
	}


	/**
	 * Safely logs a warning message.
	 */
	public void warn(Object message) {
		if (LogManager.debugEnabled || this.state != 125) {
			this.log.warn(message);
		}
	}
}
