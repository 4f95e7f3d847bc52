/*
 * Implements a command whose handle prints one fixed decoded line to standard output and then asks
 * the context's shell to print its information.
 */
package reasoner.command;

/**
 * Prints out information about the running application.
 */
public class InfoCommand extends AbstractCommand {
	public InfoCommand() {
	}
	
	public void handle(CommandContext rcontext) {
		System.out.println(decode( "" ));
		
		rcontext.getShell().printInfo();
	}

	// XOR-decodes an obfuscated string constant
	private static String decode( String s ) {
		// Each character is XORed with one of five keys chosen by its position modulo 5, so
		// applying the routine twice returns the input.
		char[] chars = s.toCharArray();
		int i = 0;
		while ( i < chars.length ) {
			int key;
			switch ( i % 5 ) {
				case 0:
					key = 89;
					break;
				case 1:
					key = 6;
					break;
				case 2:
					key = 96;
					break;
				case 3:
					key = 50;
					break;
				default:
					key = 24;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String( chars );
	}
}
