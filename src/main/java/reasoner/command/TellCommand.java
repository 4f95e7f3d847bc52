/*
 * Passes a block of content to the context's reasoner and sends a fixed decoded result when that
 * succeeds.
 */
package reasoner.command;

import app.text.Assert;

public class TellCommand extends AbstractCommand {
	/* start of class FIELDS */
	String content = null;
	/* end of class FIELDS */

	public TellCommand(String content) {
		Assert.check(content != null);
		this.content = content;
	}
	
	public void handle(CommandContext context) {
		try {
			// If tell throws, no success result is sent; the exception's message goes out as a
			// message and its stack trace is printed.
			context.getReasoner().tell(content);
			context.sendResult(decode( "" ));
		} catch (Exception e) {
			context.sendMessage(e.getMessage());
			e.printStackTrace();
		}
	}

	// XOR-decodes an obfuscated string constant
	private static String decode( String s ) {
		char[] chars = s.toCharArray();
		int i = 0;
		while ( i < chars.length ) {
			int key;
			switch ( i % 5 ) {
				case 0:
					key = 34;
					break;
				case 1:
					key = 123;
					break;
				case 2:
					key = 79;
					break;
				case 3:
					key = 9;
					break;
				default:
					key = 93;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String( chars );
	}
}
