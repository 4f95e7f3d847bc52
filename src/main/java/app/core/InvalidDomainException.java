package app.core;

/**
 * An Exception indicating an invalid domain.
 */
public class InvalidDomainException extends Exception {

	private static final long serialVersionUID = 345L;

	public InvalidDomainException() {
	}

	public InvalidDomainException(String message) {
		super(message);
	}
}
