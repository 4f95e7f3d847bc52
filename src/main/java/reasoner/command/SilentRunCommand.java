/*
 * Runs the reasoner silently while registered as its listener, printing and counting each fact
 * reported through factDerived(String), and then prints the count. The listener is added before
 * the run and removed after a normal finish or after an InconsistencyException; the other listener
 * callbacks do nothing.
 */
package reasoner.command;

import app.text.Assert;

import bratevel.app.IReasoner;
import bratevel.app.IReasonerListener;
import bratevel.app.InconsistencyException;

import java.util.List;

public class SilentRunCommand extends AbstractCommand implements
		IReasonerListener {
	/**
	 * Never reset, so handling the same instance twice reports a running total across both runs.
	 */
	private int factCount = 0;
	private CommandContext session = null;
	final int limit;

	/**
	 * Callback output goes to the session given here, which may be a different object from the
	 * context later passed to handle.
	 */
	public SilentRunCommand(int limit, CommandContext session) {
		Assert.check(session != null);
		this.limit = limit;
		this.session = session;
	}

	public void tell(String s) {
		this.session.printLine(s);
	}

	public void factDerived(String fact) {
		this.factCount++;
		this.session.printLine(fact);
	}

	public void factDerived(boolean isTrue, List traceElements) {
	}

	public void inconsistencyFound(String message) {
	}

	public void handle(CommandContext ctx) {
		Assert.check(ctx != null);
		ctx.printLine(decode(""));
		IReasoner reasoner = ctx.getReasoner();
		reasoner.addListener(this);
		if (reasoner == null) {
			ctx.printError(decode(""));
			return;
		}
		try {
			reasoner.silentRun();
			ctx.printLine(this.factCount + decode(""));
		} catch (InconsistencyException e) {
			ctx.printError(decode("") + e.getMessage());
			reasoner.removeListener(this);
			return;
		}
		reasoner.removeListener(this);
	}

	// Reverses the XOR obfuscation of string literals.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 34;
				break;
			case 1:
				key = 29;
				break;
			case 2:
				key = 76;
				break;
			case 3:
				key = 4;
				break;
			default:
				key = 97;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars);
	}

}
