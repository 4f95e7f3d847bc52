package app.cache;

import app.reasoner.Record;
import app.text.Assert;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class BufferedSource implements Container, Listener {
	private static int nextId = 0;
	private int id;
	private Container source;
	private Filter downstream;
	private long skipCount = 0; //traverse the source, past a given high water mark
	private List items = new LinkedList();
	private final GuardedLog log = LogManager
			.getInstance().getLogger(this);
	
	protected BufferedSource(Container source, Filter downstream) {
		Assert.check (source != null && downstream != null);
		this.source = source;
		this.downstream = downstream;
		downstream.addListener(this);
		id = nextId++;
	}
	
	/**
	 * Not supported; always throws.
	 */
	protected List newItemList(){
		throw new RuntimeException(decode(""));
	}
	
	public void clear() {
		items.clear();
	}
	
	public Iterator iterator() {
		return items.iterator();
	}
	
	public boolean isExhausted() {
		if(items.isEmpty() && (!source.isExhausted() || !downstream.isExhausted())) {
				return false;
		}
		return true;
	}

	public int size(){
		return items.size();
	}
	
	public void rewind() {
		source.rewind();
		if (!source.isExhausted()) {
			return;
		}
		
		//skip the rows that were already handed downstream
		Iterator k = source.iterator();
		long skipped = 0;
		while (k.hasNext() && skipped < skipCount) {
			k.next();
			skipped++;
		}

		//the downstream filter needs to handle partial rewind
		//that is, rewind that proceeds along a given high water mark
		downstream.apply(k);
		skipCount = source.size();
	}
	
	public void onHandle(Record r) {
		items.add(r);
	}
	
	public String toString() {
		return decode("")
				+ id + "";
	}
	
	//XOR each character with a repeating five-character key
	private static String decode(String s){char[] chars=s.toCharArray();int length=chars.length;int i=0;while(i<length){switch(i%5){case 0: chars[i]^='R';break;case 1: chars[i]^=',';break;case 2: chars[i]^='|';break;case 3: chars[i]^='g';break;default: chars[i]^='t';}i++;}
	return new String(chars);}
}
