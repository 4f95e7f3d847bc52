/*
 * Default ValueList backed by a java.util List, with a static registry to which every constructor
 * appends the new instance. The copy constructors take an ArrayList snapshot of their source,
 * while the no-argument constructor starts with an empty LinkedList. first and rest give head and
 * tail, and rest builds a new, registered list on each call. Equality requires the same runtime
 * class in mode 0 and equal element lists in the same order.
 */
package app.value;

import app.core.Value;
import app.visit.BlankNodeMarker;
import app.visit.ContextVisitor;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ValueListImpl implements ValueList {

	/**
	 * Non-null after any constructor; items() hands out this very list, so callers mutate it
	 * directly.
	 */
	private List elements = null;

	/**
	 * Holds a strong reference to every instance, including each rest() result, until
	 * clearRegistry is called.
	 */
	private static List registry = new LinkedList();

	private static final long serialVersionUID = 345L;

	protected static void register(ValueListImpl v) {
		if (BoolValue.mode == 0) {
			if (registry == null) {
				registry = new LinkedList();
			}
		}
		registry.add(v);
	}

	public static List allInstances() {
		List result = null;
		if (BoolValue.mode == 0) {
			if (registry == null) {
				registry = new LinkedList();
			}
			result = registry;
		} else
			result = registry;
		return result;
	}

	public static void clearRegistry() {
		registry.clear();
	}

	/**
	 * The copy is shallow: the two lists change independently afterwards, but they share the same
	 * element objects.
	 */
	public ValueListImpl(ValueListImpl v) {
		super();
		elements = new ArrayList(v.elements.size());
		elements.addAll(v.elements);
		ValueListImpl.register(this);
	}

	public ValueListImpl(List v) {

		super();
		elements = new ArrayList(v.size());
		elements.addAll(v);
		ValueListImpl.register(this);
	}

	public ValueListImpl() {
		super();
		elements = new LinkedList();
		ValueListImpl.register(this);
	}

	public String toString() {
		return elements.toString();
	}

	public String asString() {
		return toString();
	}

	public int size() {
		return elements.size();
	}

	/**
	 * An empty list gives null rather than an empty list; [a,b,c] gives a new registered list
	 * [b,c].
	 */
	public ValueList rest() {
		if (elements.isEmpty())
			return null; else {
			List rest = new ArrayList(elements);
			rest.remove(0);

			return new ValueListImpl(rest);
		}
	}

	public List items() {
		return elements;
	}

	
	

	public boolean isList() {
		return true;
	}

	public boolean isScalar() {
		return false;
	}

	public boolean isNull() {
		return false;
	}

	public boolean isAtomic() {

		return false;
	}

	/**
	 * Membership is decided by the elements' equals through List.contains.
	 */
	public boolean contains(Value v) {
		boolean result = elements.contains(v);

		if (BoolValue.mode == 0) {
			if (result)
				return true; else
				return false;
		}

		return result;
	}

	/**
	 * Derived from the elements, so lists with equal elements in the same order hash alike.
	 */
	public int hashCode() {

		return elements.hashCode();
	}

	public String describe() {

		return decode("");
	}

	/**
	 * In mode 0, an empty list gives null.
	 */
	public Value first() {
		Object o = BoolValue.mode == 0 ? (!elements.isEmpty() ? elements
				.get(0) : null) : elements;
		return (Value) o;
	}

	/**
	 * In mode 0, differing runtime classes are unequal, so a TrackedValueList never equals a plain
	 * ValueListImpl with the same elements. Backings compare by content through List.equals, so an
	 * ArrayList and a LinkedList with the same contents match.
	 */
	public boolean equals(Object o) {

		if (BoolValue.mode == 0) {
			if (o == this)
				return true;
		}

		try {
			if (o == null)
				return false;
			ValueListImpl other = BoolValue.mode == 0 ? (ValueListImpl) o
					: (ValueListImpl) o;

			if (BoolValue.mode == 0) {
				if (o.getClass() != getClass())
					return false;
			}

			boolean same = elements.equals(other.items());

			return BoolValue.mode == 0 ? (!same ? false : true) : same;
		} catch (ClassCastException cce) {
			return false;
		}
	}

	/**
	 * Multiplicity is ignored: [a] contains all of [a,a].
	 */
	public boolean containsAll(ValueList other) {
		boolean result = elements.containsAll(other.items());
		if (BoolValue.mode == 0) {
			if (result)
				return true; else
				return false;
		} else
			return result;
	}

	/**
	 * The visitor must be a ContextVisitor, or the cast throws ClassCastException.
	 */
	public void visit(BlankNodeMarker sv) {
		((ContextVisitor) sv).visit(this);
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
				key = 37;
				break;
			case 1:
				key = 51;
				break;
			case 2:
				key = 58;
				break;
			case 3:
				key = 115;
				break;
			default:
				key = 21;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
