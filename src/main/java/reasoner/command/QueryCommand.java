/*
 * Runs a query against the context's reasoner and sends the answer as results. A null or empty
 * answer gets one fixed line; otherwise a count line is sent, followed by one numbered line per
 * binding.
 */
package reasoner.command;

import bratevel.app.Answer;
import bratevel.app.IReasoner;
import app.text.Assert;

import java.util.Iterator;

public class QueryCommand extends AbstractCommand {

	/* start of class variables */
	private String query = null;
	/* end of class variables */
	
	public QueryCommand(String query) {
		Assert.check(query != null);

		if ( query == null ) {
			System.out.println(decode( "" ));
			return;
		}
		
		this.query = query;
	}
	
	public void handle(CommandContext rcontext) {
		try {
			IReasoner reasoner = rcontext.getReasoner();
			// Without a reasoner, a message is sent instead of a result and no query runs.
			if ( reasoner == null ) {
				rcontext.sendMessage( decode( "" ) );
				return;
			}

			query = decode( "" ) + query;

			Answer answer = reasoner.ask1( query );
			// A null answer and an empty answer both end the command after a single result line.
			if ( answer == null ) {
				rcontext.sendResult(decode( "" ));
				return;
			}
			
			if ( answer.isEmpty() ) {
				rcontext.sendResult(decode( "" ));
				return;
			}

			rcontext.sendResult( 
				decode( "" ) 
					+ answer.getBindings().size() 
			);

			// Bindings are numbered from 1, so three bindings produce lines numbered 1, 2 and 3
			// after the count line.
			int index = 1;
			for( Iterator i = answer.getBindings().iterator(); i.hasNext(); ) {
				rcontext.sendResult( 
					index++ 
						+ decode( "" ) 
						+ i.next().toString() 
				);
			}
		} catch (Exception e) {
			// Exceptions from the reasoner are printed, and their message is sent to the context
			// as a message, not as a result.
			e.printStackTrace();
			
			rcontext.sendMessage( e.getMessage() );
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
					key = 28;
					break;
				case 1:
					key = 59;
					break;
				case 2:
					key = 61;
					break;
				case 3:
					key = 68;
					break;
				default:
					key = 14;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String( chars );
	}
}
