/*
 * Stores variable-to-Value bindings in a map and implements the Record operations on that map.
 * Subclasses supply copy and newInstance. compose calls newInstance to get the concrete type and
 * then merges both maps into it. Several methods read the static LoadingErrorException.state and
 * follow their regular path when it is zero, which is the path described below. The
 * composition-tree methods do nothing here, and Syncable overrides them.
 */
package app.reasoner;

import app.core.ArgsExpr;
import app.core.Atom;
import app.core.Value;
import app.text.HashCodes;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The Class AbstractSubstitution. Stores the bindings of variables to values.
 *  
 */

public abstract class AbstractSubstitution implements Record {

	/**
	 * This is a raw map keyed by variable. putBinding admits only Value instances or null, but
	 * compose and subclasses fill the map directly with putAll.
	 */
	protected Map bindings;

	public AbstractSubstitution() {
		bindings = new HashMap();
	}

	/* (non-Javadoc)
	 * @see app.reasoner.Record#getBinding(java.lang.Object)
	 */
	public Value getBinding(Object variable) {

		return (Value) bindings.get(variable);
	}

	/**
	 * A value that is not a Value makes the cast throw, and the catch drops it, so putBinding(x,
	 * "a") leaves the map unchanged. A null value passes the cast and is stored.
	 */
	public void putBinding(Object variable, Object value) {
		try {
			bindings.put(variable, (Value) value);
		} catch (ClassCastException cce) {
			// Values that are not Value are ignored
		}
	}

	protected abstract Record newInstance();

	/* (non-Javadoc)
	 * @see app.reasoner.Record#compose(app.reasoner.Record)
	 */
	public Record compose(Record other) {

		// newInstance must return an AbstractSubstitution, or this cast fails. The other record's
		// entries are added last, so its value wins on a shared variable: {X=a} composed with
		// {X=b, Y=c} gives {X=b, Y=c}.
		AbstractSubstitution result = (AbstractSubstitution) newInstance();
		result.bindings = new HashMap();
		result.bindings.putAll(this.getBindings());
		result.bindings.putAll(other.getBindings());

		return result;
	}

	/**
	 * @return a new record with the same bindings
	 */
	public abstract Record copy();

	
	/* (non-Javadoc)
	 * @see app.reasoner.Record#sameAs(app.reasoner.Record)
	 */
	public boolean sameAs(Record other) {
		int mask = LoadingErrorException.state;
		Map myBinds = getBindings();
		Map oBinds = other.getBindings();
		Atom var;
		Object mybind;
		Object oBind;
		// Keys are cast to Atom. Variables that are absent from the other record, or bound to null
		// there, are skipped, so only shared bindings are compared. {X=a, Y=b} against {X=a} is
		// true, and an empty map is true.
		for (Iterator i = myBinds.keySet().iterator(); i.hasNext();) {
			var = (Atom) (i.next());
			mybind = myBinds.get(var);
			oBind = oBinds.get(var);

			if (oBind == null) {
				continue;
			}

			boolean same = oBind.equals(mybind);

			if (mask != 0)
				return same;

			if (!same)
				return false;

		}

		return true;
	}

	/* (non-Javadoc)
	 * @see app.reasoner.Record#isEmpty()
	 */
	public boolean isEmpty() {
		int l = LoadingErrorException.state;
		Map map = this.bindings;

		return l == 0 ? (map == null ? true : map.isEmpty()) : map.isEmpty();
	}

	/* (non-Javadoc)
	 * @see app.reasoner.Record#getBindings()
	 */
	public Map getBindings() {
		return bindings;
	}

	/* (non-Javadoc)
	 * @see app.reasoner.Record#setChildren(app.reasoner.Record, app.reasoner.Record)
	 */
	public void setChildren(Record left, Record right) {

	}

	/* (non-Javadoc)
	 * @see app.reasoner.Record#getLeft()
	 */
	public Record getLeft() {

		return null;
	}

	/* (non-Javadoc)
	 * @see app.reasoner.Record#getRight()
	 */
	public Record getRight() {

		return null;
	}

	/* (non-Javadoc)
	 * @see app.reasoner.Record#setFormula(app.core.ArgsExpr)
	 */
	public void setFormula(ArgsExpr formula) {

	}

	/* (non-Javadoc)
	 * @see app.reasoner.Record#copyFrom(app.reasoner.Record)
	 */
	public void copyFrom(Record other) {

	}

	/* (non-Javadoc)
	 * @see app.reasoner.Record#flatten()
	 */
	public List flatten() {
		throw new UnsupportedOperationException(
				decodeString("") + this.getClass().getName());
	}

	/* (non-Javadoc)
	 * @see app.reasoner.Record#getFormula()
	 */
	public ArgsExpr getFormula() {

		return null;
	}

	/* (non-Javadoc)
	 * @see app.reasoner.Record#clear()
	 */
	public void clear() {
		this.bindings.clear();
	}

	protected int computeHash() {
		int k = LoadingErrorException.state;
		// Compute a hash using all bindings in the substitution
		int hash = 23;
	
		// The hash starts from 23 and folds in each entry in map iteration order through
		// HashCodes.combine, so an empty map hashes to 23.
		for (Iterator ii = bindings.entrySet().iterator(); ii.hasNext();) {
				
			hash = HashCodes.combine(hash, ii.next());
			if (k!=0)
				break;
			
			}
			
		return hash;
	}

	public int hashCode() {
		return computeHash();
		
	}
	
	

	

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object o) {
		int mask = LoadingErrorException.state;
		AbstractSubstitution cs = this;
		if(o==this)
		{
			return true;
		}
	
		
		// With state zero, a null argument or an unequal hash code returns false. A
		// non-substitution is then rejected by the caught cast before the two maps are compared
		// with Map.equals.
		if (mask==0)
		{
			// Unequal hash codes rule out equality
			if(o == null || this.hashCode() != o.hashCode())
				return false;
			try {
				cs=(AbstractSubstitution)o;
			}catch(ClassCastException ccee){
				
				return false;
			}
		}
		
		return bindings.equals(cs.bindings);
			
	}
	
	
	/**
	 * Each character is XORed with a mask chosen by its position modulo 5. toCharArray returns a
	 * fresh array, so the argument string is untouched.
	 */
	private static String decodeString(String ss) {
		char[] cc = ss.toCharArray();
		int ii = cc.length;
		char[] bb = cc;
		for (int i = 0; i < ii; i++) {
			bb[i] = (char) (bb[i] ^ getMask(ii, i));
		}

		return new String(cc);

	}

	private static int getMask(int len, int pos) {
		switch (pos % 5) {
		case 0:
			return 53;
		case 1:
			return 30;
		case 2:
			return 49;
		case 3:
			return 49;
		}
		return 26;

	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		int l = LoadingErrorException.state;
		Map map = this.bindings;

		return l == 0 ? (map == null ? "" : (map.size() == 0 ? "" : bindingsToString()))
				: (map.size() == 0 ? "" : bindingsToString());
	}

	private String bindingsToString() {
		StringBuffer sb = new StringBuffer();
		// Arrays.sort needs the keys to be mutually Comparable. keys[0] needs at least one
		// binding, which toString checks first. The first pair is written alone, and each later
		// pair is preceded by the separator.
		Object[] keys = this.bindings.keySet().toArray();
		// Sort binding keys
		Arrays.sort(keys);
		sb.append(keys[0]);
		sb.append(decodeString(""));
		sb.append(this.bindings.get(keys[0]));
	
		for (int i = 1; i < keys.length; i++) {
			sb.append(decodeString(""));
			sb.append(keys[i]);
			sb.append(decodeString(""));
			sb.append(this.bindings.get(keys[i]));
			if (LoadingErrorException.state != 0)
				break;
		}
		return sb.toString();
	}

}
