/*
 * Loads data from a source into the context's reasoner under a named profile. handle first maps
 * the profile text to a load code. If that profile needs more than the current reasoner offers,
 * handle replaces the reasoner with a stronger one from the factory and replays the old facts and
 * namespace prefixes into it. After loading, it copies the reasoner's prefix map back into the
 * context, registers a generated prefix for any base namespace, and reports how many facts and
 * rules were added.
 */
package reasoner.command;

import bratevel.app.IReasoner;
import bratevel.app.OwlDlReasoner;
import bratevel.app.OwlDlTrHReasoner;
import bratevel.app.OwlDlTrMReasoner;
import bratevel.app.ReasonerFactory;
import bratevel.app.SwrlReasoner;
import app.text.Assert;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LoadCommand extends AbstractCommand {
	
	/* start of class CLASS_VARS */
	// Counter used to generate unique namespace prefixes
	static int namespaceCounter = 0;
	/* end of class CLASS_VARS */

	/* start of class CONSTANTS */
	private final int owlDlTrMCode = 10000;
	/**
	 * Both private codes are used only inside this class: profileCode returns them, and handle
	 * maps each back to IReasoner.OWL before calling load.
	 */
	private final int owlDlTrHCode = 10001;
	/* end of class CONSTANTS */
	
	/* start of class FIELDS */
	private String profile = null;
	private String source = null;
	/* end of class FIELDS */
	
	
	public LoadCommand( String profile, String source ) {
		Assert.check( profile != null && source != null );
		
		this.profile = profile;
		this.source = source;
	}

	/**
	 * Copies every prefix-to-namespace pair from the context into r; handle calls it on a freshly
	 * created reasoner before telling it the old facts.
	 */
	private void applyNamespaces( CommandContext context, IReasoner r ) {
		Map namespaces = context.getNamespaces();
		for ( Iterator k = namespaces.keySet().iterator(); k.hasNext(); ) {
			final Object prefix = k.next();
			final Object namespace = namespaces.get( prefix );
			r.setNamespacePrefix( (String)prefix, (String)namespace );
		}
	}
	
	public void handle(CommandContext context) {
		Assert.check( context != null );
		IReasoner reasoner = context.getReasoner();
		Assert.check( reasoner != null );
		// the level reached is that of the context's own reasoner
		int reasonerLevel = reasoner instanceof SwrlReasoner ? 3
			: reasoner instanceof OwlDlTrMReasoner || reasoner instanceof OwlDlTrHReasoner ? 2
			: reasoner instanceof OwlDlReasoner ? 1 : 0;
		
		try {
			if ( decode( "" ).equals( source ) ) {
				context.sendMessage( decode( "" ) );
				return;
			}

			// profileCode returns -1 for any unrecognised profile; that case sends a message built
			// around the profile text and loads nothing.
			int code = profileCode( profile );
			if ( code == -1 ) {
				context.sendMessage(
					  decode( "" ) 
					+ profile 
					+ decode( "" ) 
				);
				return;
			}

			// Switch to a more capable reasoner if the current one is not sufficient,
			// keeping the facts already told
			if ( code == IReasoner.OWL ) {
				// Each upgrade branch keeps the same order: read the old facts, install the new
				// reasoner, fetch it back from the context, copy prefixes, replay the facts, then
				// raise reasonerLevel.
				if ( reasonerLevel < 1 ) {
					List facts = reasoner.getFacts();

					context.setReasoner(
						ReasonerFactory.getInstance().createOwlDlReasoner()
					);
					reasoner = context.getReasoner();
					applyNamespaces( context, reasoner );
					reasoner.tell(facts);

					reasonerLevel = 1;
				}
			}
			else if ( code == IReasoner.N3 ) {
				// For example, a level 1 reasoner asked for N3 is replaced by an OwlDlTrM reasoner
				// and becomes level 2, while a level 3 reasoner is kept as it is.
				if ( reasonerLevel < 2 ) {
					List facts = reasoner.getFacts();

					context.setReasoner(
						ReasonerFactory.getInstance().createOwlDlTrMReasoner()
					);
					reasoner = context.getReasoner();
					applyNamespaces( context, reasoner );
					reasoner.tell(facts);

					reasonerLevel = 2;
				}
			}
			else if ( code == owlDlTrMCode ) {
				if ( reasonerLevel < 2 ) {
					List facts = reasoner.getFacts();

					context.setReasoner(
						ReasonerFactory.getInstance().createOwlDlTrMReasoner()
					);
					reasoner = context.getReasoner();
					applyNamespaces( context, reasoner );
					reasoner.tell(facts);

					reasonerLevel = 2;
				}
				// The private code has already chosen the reasoner, so load receives the ordinary
				// OWL code.
				code = IReasoner.OWL;
			}
			else if ( code == owlDlTrHCode ) {
				if ( reasonerLevel < 2 ) {
					List facts = reasoner.getFacts();

					context.setReasoner(
						ReasonerFactory.getInstance().createOwlDlTrHReasoner()
					);
					reasoner = context.getReasoner();
					applyNamespaces( context, reasoner );
					reasoner.tell(facts);

					reasonerLevel = 2;
				}
				code = IReasoner.OWL;
			}
			else if ( code == IReasoner.SWRLRDF || code == IReasoner.SWRL ) {
				if ( reasonerLevel < 3 ) {
					List facts = reasoner.getFacts();

					context.setReasoner(
						ReasonerFactory.getInstance().createSwrlReasoner()
					);
					reasoner = context.getReasoner();
					applyNamespaces( context, reasoner );
					reasoner.tell(facts);

					reasonerLevel = 3;
				}
			}

			// The counts are taken after any upgrade, so replayed facts are not counted as newly
			// loaded.
			final int numFactsOriginal = reasoner.getFactSize();
			final int numRulesOriginal = reasoner.getRuleSize();

			// Load provided data into reasoner instance
			if ( context.isOwlImportsEnabled() )
				reasoner.turnOnOwlImports();
			
			reasoner.load( code, this.source );

			context.setNamespaces( reasoner.getPrefixMap() );
			// register a generated prefix for the base namespace
			if ( reasoner.getBaseNamespace() != null )
				context.addNamespace( 
					nextPrefix(), 
					reasoner.getBaseNamespace() 
				);

			// Reports the growth of facts plus rules: with 10 facts and 2 rules before and 25
			// facts and 4 rules after, the number sent is 17.
			context.sendResult( 
				(reasoner.getFactSize() + reasoner.getRuleSize() 
					- (numFactsOriginal + numRulesOriginal)) 
				+ decode( "" ) 
			);
		}
		catch ( Exception e ) {
			// Any exception from upgrading or loading lands here; if it is thrown after
			// setReasoner, the context keeps the new reasoner.
			context.sendMessage( decode( "" ) );
			e.printStackTrace();
		}
	}

	/**
	 * namespaceCounter is static, so all LoadCommand instances share its numbering; it is read and
	 * then incremented, giving 0, then 1, and so on.
	 */
	protected String nextPrefix() {
		return decode( "" ) 
					+ (namespaceCounter++);
	}

	/**
	 * Tests profile against each decoded constant in turn and returns the code of the first match,
	 * so two different constants both yield IReasoner.OWL.
	 */
	private int profileCode( String profile ) {
		
		if ( decode( "" ).equals( profile ) ) {
			return IReasoner.SWRLRDF;
		}
		
		if ( decode( "" ).equals( profile ) ) {
			return IReasoner.SWRL;	 
		}	
		
		if ( decode( "" ).equals( profile ) ) {
			return IReasoner.OWL;
		}

		if ( decode( "" ).equals( profile ) ) {
			return IReasoner.N3;
		}

		if ( decode( "" ).equals( profile ) ) {
			return IReasoner.RULEML;
		}

		if ( decode( "" ).equals( profile ) ) {
			return IReasoner.OWL;
		}

		if ( decode( "" ).equals( profile ) ) {
			return IReasoner.DEFAULT;
		}

		if ( decode( "" ).equals( profile ) ) {
			return owlDlTrMCode;
		}

		if ( decode( "" ).equals( profile ) ) {
			return owlDlTrHCode;
		}

		return -1;
	}

	// XOR-decodes an obfuscated string constant
	private static String decode( String s ) {
		char[] chars = s.toCharArray();
		int i = 0;
		while ( i < chars.length ) {
			int key;
			switch ( i % 5 ) {
				case 0:
					key = 90;
					break;
				case 1:
					key = 78;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 11;
					break;
				default:
					key = 46;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String( chars );
	}
}
