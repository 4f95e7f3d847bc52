package app.core;

/**
 * An Exception indicating an invalid range.
 */
public class InvalidRangeException extends Exception {

	private static final long serialVersionUID = 345L;

	public InvalidRangeException() {
	}

	public InvalidRangeException(String message) {
		super(message);
	}
}
