package reasoner.command;

import bratevel.app.IReasoner;

import java.util.Iterator;
import java.util.List;

/**
 * A command to list rules and facts.
 * 
 */

public class ListCommand extends AbstractCommand {
	
	int count = 0;			
	
	private final int type;
	
	public ListCommand(){
		this.type = 2;		//lists both facts and rules (the default)
	}
	
	/**
	 * Creates a command with a given option.
	 * @param type 0: print rules, 1: print facts, 2: print both, default.
	 */
	public ListCommand(int type){
		this.type = type;	
	}
	

	public void handle(CommandContext ctx) {
		List itemList = null;
		IReasoner reasoner = ctx.getReasoner();
		switch(this.type){
		case 0: 
			itemList = reasoner.getRules();
			this.listItems(ctx, itemList);
			ctx.printLine(decode("") + this.count);
			break;
		
		case 1:
			itemList = reasoner.getFacts();
			this.listItems(ctx, itemList);
			ctx.printLine(decode("") + this.count);
			break;
		case 2:
			itemList = reasoner.getFacts();
			itemList.addAll(reasoner.getRules());
			this.listItems(ctx, itemList);
			ctx.printLine(decode("") + this.count);
			break;
		default: 
		}
	}
	
	private void listItems(CommandContext ctx, List itemList) {
		Iterator iter = itemList.iterator();
		long z =0;
		while(iter.hasNext()){
			try {
				if(z++%60==0) Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			String line = iter.next().toString();
			if(line.indexOf(decode("")) == -1){
				this.count++;				
				ctx.printLine(line);
			}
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
				key = 93;
				break;
			case 1:
				key = 66;
				break;
			case 2:
				key = 103;
				break;
			case 3:
				key = 38;
				break;
			default:
				key = 64;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars);
	}
}
