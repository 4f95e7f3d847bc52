/*
 * Loads a class by name when the command is built and, each time the command is handled, creates
 * an instance of that class and adds it to the context's current reasoner. Failures during
 * handling are reported through the context's error output rather than thrown.
 */
package reasoner.command;

import app.text.Assert;

import bratevel.app.IReasoner;

public class LoadClassCommand extends AbstractCommand {
	private Class loadedClass = null;
	public LoadClassCommand(String className) throws CommandCreationFailedException {
		Assert.check(className != null);
		try{
			// Class.forName loads and initializes the class here, so an unknown name fails at
			// creation with CommandCreationFailedException instead of failing later in handle.
			this.loadedClass = Class.forName(className);
		}
		catch(ClassNotFoundException cnfe){
			throw new CommandCreationFailedException(decode("") + className + decode(""));
		}
	}
	public void handle(CommandContext ctx) {
		try{
			IReasoner reasoner = ctx.getReasoner();
			if(reasoner == null){
				ctx.printError(decode(""));
				return;
			}
			// newInstance needs an accessible no-argument constructor; any exception from it,
			// including one thrown by that constructor, is caught below.
			Object instance = this.loadedClass.newInstance();
			if(instance != null){
				reasoner.addObject(instance);
			}
			else{
				ctx.printError(decode("") + this.loadedClass.getName() + decode(""));
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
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
				key = 9;
				break;
			case 1:
				key = 53;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 10;
				break;
			default:
				key = 114;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars);
	}
}
