/*
 * Binds a namespace to a prefix or, when the prefix is empty, sets it as the reasoner's base
 * namespace, then echoes the binding. The constructor builds a URIImpl from the namespace, so any
 * exception it throws stops the command from being created.
 */
package reasoner.command;

import app.text.Assert;

import bratevel.app.IReasoner;

import org.openrdf.model.impl.URIImpl;

public class NamespaceCommand extends AbstractCommand {
	final String prefix;
	final String namespace;
	public NamespaceCommand(String prefix, String namespace){
		Assert.check(prefix != null && namespace != null);
		new URIImpl(namespace);	//check ill-formatted namespaces
		this.prefix = prefix;
		this.namespace = namespace;
	}
	public void handle(CommandContext ctx) {
		try{
			IReasoner reasoner = ctx.getReasoner();
			// Only prefixed bindings are also recorded in the context's map through addNamespace;
			// a base namespace is set on the reasoner alone.
			if(this.prefix.length() > 0){
				reasoner.setNamespacePrefix(this.prefix, this.namespace);	
				ctx.addNamespace(this.prefix, this.namespace);
				ctx.printLine(this.prefix + decode("") + this.namespace);
			}
			else{
				reasoner.setBaseNamespace(this.namespace);
				ctx.printLine(decode("") + this.namespace);
			}
		}
		catch(Exception ex){
			// Failures are reported by message only and not rethrown; if setNamespacePrefix
			// throws, the context map is left unchanged.
			ctx.printError(ex.getMessage());
		}
	}
	// Reverses the XOR obfuscation of string literals.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 32;
				break;
			case 1:
				key = 88;
				break;
			case 2:
				key = 127;
				break;
			case 3:
				key = 96;
				break;
			default:
				key = 38;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars);
	}
}
