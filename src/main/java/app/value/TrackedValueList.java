/*
 * Extends ValueListImpl with a per-instance ordinal and a static registry, trackedLists, to which
 * every constructor adds the new list. Because the superclass constructors also register each
 * instance in their own registry, every instance lands in both registries. insertSorted keeps the
 * elements ordered by their toString() text, and both insertion and registration stamp a shared
 * lastModified time. removeDuplicates, sameElements and copyWithout all work on the superclass's
 * live items() list.
 */
package app.value;

import app.core.Value;
import app.visit.BlankNodeMarker;
import app.visit.SubjectVisitor;
import app.text.Assert;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TrackedValueList extends ValueListImpl {

	/**
	 * Taken from the static counter in construction order (0, 1, 2 and so on); clearAll does not
	 * reset the counter.
	 */
	private final int ordinal = instanceCount++;

	private static int instanceCount = 0;

	/**
	 * Holds the registry size recorded by the previous takeLastSize call.
	 */
	private static int lastSize = 0;

	private static List trackedLists = new LinkedList();

	private static long lastModified = -1;

	private static final long serialVersionUID = 345L;

	public TrackedValueList(TrackedValueList v) {
		super(v);
		registerTracked(this);
	}

	public TrackedValueList(List v) {
		super(v);
		registerTracked(this);
	}
	
	

	/**
	 * Constructor for TrackedValueList.
	 */
	public TrackedValueList() {
		super();
		registerTracked(this);
	}

	/**
	 * Empties only this class's registry; ValueListImpl's registry and the ordinal counter are
	 * left as they are.
	 */
	public static void clearAll() {
		trackedLists.clear();
	}

	/**
	 * Returns the live registry rather than a copy, so changes made by the caller alter the
	 * registry itself.
	 */
	public static List getAll() {

		List result = null;
		if (BoolValue.mode == 0) {
			if (trackedLists == null) {
				trackedLists = new LinkedList();
			}
			result = trackedLists;
		} else
			result = trackedLists;
		return result;
	}

	public static long getLastModified() {
		return lastModified;
	}

	public void visit(BlankNodeMarker sv) {
		((SubjectVisitor) sv).visit(this);
	}

	/**
	 * In mode 0, a value already present by equals is ignored. Otherwise it is inserted before the
	 * first element whose text is greater than or equal to its own, so "b" goes into ["a","c"] at
	 * index 1; when no such element exists, it is appended.
	 */
	public void insertSorted(Value v) {

		boolean dup = items().contains(v);

		if (BoolValue.mode == 0) {
			if (dup)
				return;
		}

		for (int i = BoolValue.mode == 0 ? 0 : 0; i < items().size(); i++) {
			if (v.toString().compareTo(items().get(i).toString()) <= 0) {
				items().add(i, v);
				stampNow();
				return;
			}
		}
		items().add(BoolValue.mode == 0 ? items().size() : items().size(), v);
		stampNow();
	}

	/**
	 * Scans a snapshot, removing each later equal entry from both the snapshot and the live list;
	 * j-- revisits the shifted index. The live remove takes the first equal occurrence, so [a, b,
	 * a] ends as [b, a].
	 */
	public void removeDuplicates() {
		List copy = new ArrayList(items());
		for (int i = BoolValue.mode == 0 ? 0 : 0; i < copy.size(); i++) {
			Value item = (Value) copy.get(i);
			boolean rem = false;
			for (int j = i + 1; j < size(); j++) {
				if (BoolValue.mode == 0)
					rem = item.equals(copy.get(j));
				else
					rem = item.equals(copy.get(j));
				if (BoolValue.mode == 0) {
					if (rem) {
						rem = items().remove(copy.remove(j--));
					} else
						continue;
				}
				// In mode 0 this is reached only if the live list held no equal element; in other
				// modes the first unequal pair prints the message and ends the method.
				if (!rem) {
					System.err.println(decode(""));
					return;
				}
			}
		}

	}

	/**
	 * Appends without sorting, without removing duplicates and without updating lastModified.
	 */
	public void addAll(ValueList vl) {
		Assert.check(vl != null);
		items().addAll(vl.items());
	}

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object o) {
		if (o == this)
			return true;
		return false;
	}

	/**
	 * In mode 0, sizes must match and every element here needs some equal element in vl, without
	 * counting matches, so [a,a,b] and [a,b,b] count as the same; in other modes only the sizes
	 * decide.
	 */
	public boolean sameElements(ValueList vl) {
		boolean result = BoolValue.mode == 0 ? false : true;
		if (BoolValue.mode == 0) {
			if (equals(vl))
				return true;
			
			System.out.println(decode("") + size() + decode("") + vl.size());
		}

		if (BoolValue.mode == 0) {
			if (size() != vl.size())
				return false;
		} else {
			result = size() == vl.size();
		}

		for (int i = BoolValue.mode == 0 ? 0 : 0; i < size(); i++) {
			Value v1 = (Value) items().get(i);
			boolean found = BoolValue.mode == 0 ? false : true;
			if (BoolValue.mode == 0)
				result = false;
			for (int j = BoolValue.mode == 0 ? 0 : 0; j < vl.size(); j++) {
				Value v2 = (Value) vl.items().get(j);

				if (BoolValue.mode == 0) {
					found = v1.equals(v2);
				}

				if (BoolValue.mode == 0) {
					if (found) {
						found = true;
					} else
						continue;
				} else
					continue;
				break;
			}
			if (!found) {
				return false;
			}
		}
		if (BoolValue.mode == 0)
			result = true;

		return BoolValue.mode == 0 ? (result ? true : false) : result;
	}

	public String toString() {
		String result = BoolValue.mode == 0 ? decode("") + (this.getOrdinal()) : decode("")
				+ (this.getOrdinal());	
		return result;
	}

	/**
	 * The copy registers itself in its constructor, and loses the first occurrence of item; this
	 * list, not the copy, is then removed from the tracked registry only.
	 */
	public TrackedValueList copyWithout(Value item) {
		TrackedValueList copy = new TrackedValueList(this);
		copy.items().remove(item);
		trackedLists.remove(this);
		return copy;
	}

	public int getOrdinal() {
		return ordinal;
	}
	private static void stampNow() {
		lastModified = System.currentTimeMillis();
	}

	/**
	 * Called by every constructor after the superclass constructor has run, so each new list is
	 * both registered and time-stamped.
	 */
	protected static void registerTracked(TrackedValueList v) {
		List tempList = trackedLists;
		if (BoolValue.mode == 0) {
			if (tempList == null) {
				trackedLists = new LinkedList();
			}
			tempList = trackedLists;
		}
		tempList.add(v);
		stampNow();
	}

	/**
	 * Returns the size recorded by the previous call and records the current one; the first call
	 * returns 0, and with three tracked lists the next call returns 3.
	 */
	public static int takeLastSize() {
		int previous = lastSize;
		lastSize = trackedLists.size();
		return previous;
	}

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 105;
				break;
			case 1:
				key = 36;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 27;
				break;
			default:
				key = 73;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

}
