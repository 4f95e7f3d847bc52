/*
 * Holds a qualified name and, when handled, prints it to standard output between two decoded
 * strings; the context argument is not used.
 */
package reasoner.command;

import app.text.QualifiedName;
import app.text.Assert;

public class PrintCommand extends AbstractCommand {
	
	/* start of class FIELDS */
	QualifiedName value = null;
	/* end of class FIELDS */
	
	public PrintCommand( QualifiedName value ) {
		// A null name is rejected at construction, so handle can concatenate value without a
		// check.
		Assert.check( value != null );
		this.value = value;
	}
	
	public void handle(CommandContext rcontext) {
		System.out.println( 
			decode( "" ) 
			+ value 
			+ decode( "" )
		);
	}

	// XOR-decodes an obfuscated string constant
	private static String decode( String s ) {
		char[] chars = s.toCharArray();
		int i = 0;
		while ( i < chars.length ) {
			int key;
			switch ( i % 5 ) {
				case 0:
					key = 43;
					break;
				case 1:
					key = 39;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 64;
					break;
				default:
					key = 34;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String( chars );
	}
}
