package app.text;

/**
 * An Exception indicating an invalid URI.
 */
public class InvalidUriException extends Exception {

	private static final long serialVersionUID = 345L;

	public InvalidUriException() {
	}

	public InvalidUriException(String message) {
		super(message);
	}
}
