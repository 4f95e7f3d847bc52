package reasoner.command;

/**
 * A command that does nothing.
 */
public class NoOpCommand extends AbstractCommand {
	public NoOpCommand() {
        // Intentionally is a no-op command
	}
	
	public void handle(CommandContext context) {
        // This is a no-op command!
	}
}
