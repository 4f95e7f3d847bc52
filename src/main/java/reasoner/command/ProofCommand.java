/*
 * Asks the context's reasoner for a proof of a resource given either as a full URI or as a
 * prefixed name. handle expands a prefixed name through the context's namespace map. It then sends
 * either the proof text or a not-found result built around the expanded URI.
 */
package reasoner.command;

import bratevel.app.IReasoner;

import java.util.List;

import org.openrdf.model.impl.URIImpl;
import app.text.Assert;
import app.text.UriUtil;

public class ProofCommand extends AbstractCommand {
	/* start of class FIELDS */
	final String uri;
	/* end of class FIELDS */
	
	public ProofCommand( String uri ) {
		Assert.check( uri != null );
		this.uri = uri;
	}
	
	public void handle( CommandContext rcontext ) {
		try {
			IReasoner reasoner = rcontext.getReasoner();
			String convertedUri = uri;

			// The URIImpl constructor serves only as a check: if it rejects the text with
			// IllegalArgumentException, the text is treated as a prefixed name.
			try {
				new URIImpl( convertedUri );
			} 
			// not a full URI: expand the namespace prefix
			catch ( IllegalArgumentException e ) {
				// Split string at prefix:local name token
				List result = UriUtil.split( convertedUri, "" );
				// Two parts mean a prefix and a local name, so the prefix's namespace is put
				// before the local name; otherwise the whole text is appended to a default
				// namespace from the same map.
				if ( result.size() == 2 )
					convertedUri = rcontext.getNamespaces().get( result.get( 0 ) ).toString() 
										+ result.get( 1 );
				else
					convertedUri = rcontext.getNamespaces().get( "" ).toString()
										+ convertedUri;
			}
		
			String proof = reasoner.getProof( convertedUri );
						
			if ( proof == null )
				rcontext.sendResult( decode( "" ) 
						+ convertedUri + decode( "" ) );
			else 
				rcontext.sendResult( proof );
		}
		catch (Exception e) {
			// Any failure, including a namespace lookup that finds nothing, ends here, and its
			// message is sent to the context.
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
					key = 102;
					break;
				case 1:
					key = 7;
					break;
				case 2:
					key = 109;
					break;
				case 3:
					key = 33;
					break;
				default:
					key = 97;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String( chars );
	}
}
