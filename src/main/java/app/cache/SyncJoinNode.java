package app.cache;

import app.core.Term;
import app.core.Value;
import app.reasoner.Record;
import app.text.Assert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class SyncJoinNode implements Container {
	private static int instanceCount = 0;
	
	private Term joinVariable = null;
	
	private Container source;
	private Container target;
	
	private long sourcePosition = 0;
	private long targetPosition = 0;
	
	private List pending = new LinkedList();
	
	boolean verbose = false;
	private int id;
	Map counts = new HashMap();
	boolean traceEnabled = false;
	
	//for groupby, translates the current source key to Collection of target records
	Map groups = new HashMap();
	
	public void clear() {
		Iterator e = pending.iterator();
		while (e.hasNext()) {
			Record r = (Record) e.next();
			r.setChildren(null, null);
		}
		pending.clear();
		counts.clear();
		source.clear();
		if (target != null) {
			target.clear();
		}
		
		source = null;
		target = null;
	}
	
	public SyncJoinNode(Container source, Container target) {
		Assert.check(source != null && target != null);
		this.source = source;
		this.target = target;
		id = instanceCount++;
	}
	
	public SyncJoinNode(Container source, Container target, Term joinVariable) {
		Assert.check(source != null && target != null);
		this.source = source;
		this.target = target;
		id = instanceCount++;
		this.joinVariable = joinVariable;
	}
	
	public Iterator iterator() {
		return pending.iterator();
	}
	
	public boolean isExhausted() {
		if (!(size() > 0 ||
				(sourcePosition == 0 &&
				source.isExhausted() &&
				targetPosition == 0 &&
				target.isExhausted()))) {
			return false;
		}
		return true;
	}
	
	public int size() {
		return pending.size();
	}
	
	public String toString() {
		return decode("") + id + "";
	}
	
	public void rewind() {
		if (joinVariable == null) {
			if (verbose) {
				System.out.println(decode(""));
			}
			
			merge();
			
			if (verbose) {
				System.out.println(decode(""));
			}
		}

		else {
			source.rewind();
			
			if (source.isExhausted()) {
				target.rewind();
			} else {
				return;
			}
			
			if (target.isExhausted()) {
				if (verbose) {
					System.out.println(decode("") +
							joinVariable.toString());
				}
				
				if (verbose) {
					System.out.println(decode("") + target.size
							());
				}
				
				//build a map of key -> list of target rows that join
				Iterator e = target.iterator();
				while (e.hasNext()) {
					Record record = (Record) e.next();
					Value key = record.getBinding(joinVariable);
					
					if (groups.get(key) == null) {
						groups.put(key, new ArrayList());
					}
					
					List rowSet =
							(List) groups.get(key);
					rowSet.add(record);
				}
				
				if (verbose) {
					System.out.println(decode("") + groups.size());
				}
				
				//use them to drive the next merge from source
				e = source.iterator();
				
				//rewind to the previous position, if any
				long skipped = 0;
				while (e.hasNext() && skipped < sourcePosition) {
					e.next();
					skipped++;
				}
				
				if (verbose) {
					System.out.println(decode("") + sourcePosition +
							"" + source.size() + "");
				}
				
				//join the source rows past the previous position with every target row of their key
				while (e.hasNext()) {
					Record r = (Record) e.next();
					//for each one, get the set of joining rows
					Value key = r.getBinding(joinVariable);
					List list = (List)groups.get(key);
					
					if (list == null) {
						continue;
					}
					
					for (int i = 0; i < list.size(); i++) {
						Record r2 = (Record) list.get(i);
						
						//rows with a single value join without a joins() check
						if (r.getBindings().size() == 1) {
							pending.add(r.compose(r2));
						}
						else if (r2.getBindings().size() == 1) {
							pending.add(r.compose(r2));
						}
						else if (r.sameAs(r2)) {
							pending.add(r.compose(r2));
						}
					}
				}
				
				if (verbose) {
					System.out.println(decode("") + sourcePosition + "");
				}
				
				//join the source rows before the previous position with the target rows added since the last rewind
				e = source.iterator();
				long position = 0;
				while (e.hasNext() && position < sourcePosition) {
					Record r = (Record) e.next();
					position++;
					Value key = r.getBinding(joinVariable);
					List list = (List)groups.get(key);
					
					if (list == null) {
						continue;
					}
					
					int i = 0;
					
					//start after the rows this key had at the last rewind
					if(counts.get(key) != null){
						i = ((Integer) counts.get(key)).intValue();
					}

					for (; i < list.size(); i++) {
						Record r2 = (Record) list.get(i);
						
						//rows with a single value join without a joins() check
						if (r.getBindings().size() == 1) {
							pending.add(r.compose(r2));
						}
						else if (r2.getBindings().size() == 1) {
							pending.add(r.compose(r2));
						}
						else if (r.sameAs(r2)) {
							pending.add(r.compose(r2));
						}
					}
				}
				
				//remember how many target rows each key has, for the next rewind
				e = groups.keySet().iterator();
				while (e.hasNext()) {
					Object key = e.next();
					counts.put(key, new Integer(((List)groups.get(key)).size()));
				}
				
				//advance the high water marks
				sourcePosition = source.size();
				targetPosition = target.size();
				
				//consumes set members, empties the groups map.
				e = groups.values().iterator();
				while (e.hasNext()) {
					List list = (List)e.next();
					list.clear();
				}
				
				groups.clear();
				
				if (verbose) {
					System.out.println(decode("") + sourcePosition + decode("") +
							targetPosition);
				}
			}
		}
	}
	
	public void merge() {
		source.rewind();
		if (!source.isExhausted()) {
			return;
		}
		target.rewind();
		
		if (target.isExhausted()) {
			long skipCount = 0;
			Iterator sourceIterator = source.iterator();
			while (sourceIterator.hasNext() && skipCount < sourcePosition) {
				sourceIterator.next();
				skipCount++;
			}
			if (verbose) {
				System.out
						.println(new StringBuffer().append(decode(""))
								.append(skipCount).append("")
								.append(source.size()).append(decode(""))
								.append(target.size()).append("").toString());
			}

			Record r;
			Iterator e1;
			
			//join the source rows past the previous position with every target row
			while (sourceIterator.hasNext()) {
				r = (Record) sourceIterator.next();
				e1 = target.iterator();
				while (e1.hasNext()) {
					Record r2 = (Record) e1.next();
					if (r.sameAs(r2)) {
						Record joined = r.compose(r2);
						pending.add(joined);
					}
				}
			}
			
			//skip the target rows before the previous position
			Iterator targetIterator = target.iterator();
			long i = 0;
			while (targetIterator.hasNext() && i < targetPosition) {
				targetIterator.next();
				i++;
			}
			
			if (verbose) {
				System.out.println(new StringBuffer().append(decode(""))
						.append(sourcePosition).append(decode(""))
						.append(targetPosition).append("")
						.append(target.size()).append("").toString());
			}
			
			//join the new target rows with the source rows before the previous position
			while (targetIterator.hasNext()) {
				Record r2 = (Record) targetIterator.next();
				long position = 0;
				e1 = source.iterator();
				while (e1.hasNext() && position < sourcePosition) {
					r = (Record) e1.next();
					position++;
					if (r.sameAs(r2)) {
						Record joined = r.compose(r2);
						pending.add(joined);
					}
				}
			}
			
			//advance the high water marks
			sourcePosition = source.size();
			targetPosition = target.size();
		}
	}
	
	/**
	 * Not supported; always throws.
	 */
	protected List newItemList(){
		throw new RuntimeException(decode(""));
	}
	
	//XOR each character with a repeating five-character key
	private static String decode(String s){char[] chars=s.toCharArray();int length=chars.length;int i=0;while(i<length){switch(i%5){case 0: chars[i]^='s';break;case 1: chars[i]^='z';break;case 2: chars[i]^='\34';break;case 3: chars[i]^='_';break;default: chars[i]^='*';}i++;}
	return new String(chars);}
}
