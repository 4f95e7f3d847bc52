/*
 * Wraps a QualifiedName key as an atomic scalar Value whose name, toString() and asString() are
 * all the key's URI. No equals is defined, so two instances with the same key are equal only when
 * they are the same object. visit passes the value on to a ParserVisitor.
 */
package app.value;

import app.core.Value;
import app.visit.BlankNodeMarker;
import app.visit.ParserVisitor;
import app.text.Assert;
import app.text.QualifiedName;

public class NamedValue implements Value {

	private final QualifiedName key;
	
	private static final long serialVersionUID = 345L;

	public NamedValue(QualifiedName key) {
		this.key = key;
		// The check follows the assignment, so only the assertion decides whether a null key is
		// rejected.
		Assert.check(key!=null);
	}
	
	public String getName() {
		return BoolValue.mode==0?key.getUri():key.getUri();
	}
	
	public void visit(BlankNodeMarker sv) {
		((ParserVisitor) sv).visit(this);
		
	}
	
	public final QualifiedName getKey(){ 
		return key;
	}

	public String asString() {
		return this.toString();
	}

	public String describe() {
		return "";
	}

	public boolean isAtomic() {
		return true;
	}

	public boolean isNull() {
		return false;
	}

	public boolean isList() {
		return false;
	}

	public boolean isScalar() {
		return true;
	}

	/**
	 * @return String
	 */
	public String toString() {
		return getName();
	}	
}
