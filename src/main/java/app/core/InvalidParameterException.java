package app.core;

/**
 * An Exception indicating an invalid function argument.
 */
public class InvalidParameterException extends Exception {

	private static final long serialVersionUID = 345L;

	public InvalidParameterException() {
	}

	public InvalidParameterException(String message) {
		super(message);
	}
}
