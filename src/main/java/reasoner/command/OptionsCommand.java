/*
 * Holds option flags set through its setters and, when handled, copies them into the context:
 * showRules sets the verbose flag, showFacts sets the tracing flag and showTrace sets the traced
 * flag.
 */
package reasoner.command;

public class OptionsCommand extends AbstractCommand {
	private boolean showTrace = false; 
	private boolean showRules = false;
	private boolean showFacts = false;
	private int level = 3;
	
	public void handle(CommandContext ctx){
		ctx.setVerbose(this.showRules);
		ctx.setTracing(this.showFacts);
    ctx.setTraced(this.showTrace);
    switch(this.level){
		default:
			return;
		}
	}
	public void setShowRules(boolean showRules) {
		this.showRules = showRules;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setShowFacts(boolean showFacts) {
		this.showFacts = showFacts;
	}
	public void setShowTrace(boolean showTrace) {
		this.showTrace = showTrace;
	}
}
