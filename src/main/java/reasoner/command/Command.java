package reasoner.command;

/**
 * Command interface. 
 * Commands should implement this interface. 
 *
 */

public interface Command {
	void begin(CommandContext ctx);
	void handle(CommandContext ctx);
	void reportTime(CommandContext ctx);
}
