package reasoner.command;

/** Thrown when a command cannot be created. */
public class CommandCreationFailedException extends Exception {
	public CommandCreationFailedException(String message) {
		super(message);
	}
}
