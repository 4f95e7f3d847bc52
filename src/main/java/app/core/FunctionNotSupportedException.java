package app.core;

/**
 * An Exception indicating a function that is not registered.
 */
public class FunctionNotSupportedException extends Exception {

	private static final long serialVersionUID = 345L;

	public FunctionNotSupportedException() {
	}

	public FunctionNotSupportedException(String message) {
		super(message);
	}
}
