/*
 * Pairs an arbitrary Java object with a QualifiedName type as an atomic scalar Value. The
 * constructor requires a type and, in mode 0, also a non-null object. describe() builds a label
 * from the object's runtime class and package, and toString() builds one from the type URI.
 * Equality is identity only, and visit passes the value to a PredicateVisitor.
 */
package app.value;

import app.core.Value;
import app.visit.BlankNodeMarker;
import app.visit.PredicateVisitor;
import app.text.Assert;
import app.text.QualifiedName;

public class ObjectValue implements Value {


	private final Object value;

	private final QualifiedName typeInfo;

	private static final long serialVersionUID = 345L;

	public String describe() {
		Assert.check(value != null);
		String result = BoolValue.mode == 0 ? value.getClass().getName() :value.getClass().getName() ;
		// In mode 0 the class name is cut after its last dot, so java.util.ArrayList becomes
		// ArrayList; other modes keep the full name.
		result = BoolValue.mode == 0 ? (result.indexOf('.') == -1 ? result : result
				.substring(result.lastIndexOf('.') + 1)) : value
				.getClass()
				.getName();
		// getPackage() can return null, which the next step replaces with an empty string.
		Package pack = BoolValue.mode == 0 ? value.getClass()
				.getPackage() : value.getClass().getPackage();
				
		result = BoolValue.mode == 0 ? decode("") + (pack == null ? "" : pack.getName())
				+ "" + result + decode("") :  decode("") + (pack == null ? "" : pack.getName())
				+ "" + result + decode("");
		return result;
	}

	/**
	 * Throws NullPointerException when no object was stored, which the constructor permits only
	 * when mode is nonzero.
	 */
	public String className() {
		return value.getClass().getName();
	}

	/**
	 * Constructor for ObjectValue.
	 */
	public ObjectValue(QualifiedName type, Object object) {
		super();
		// Mode 0 requires both the type and the object to be non-null; other modes require only
		// the type.
		boolean valid = (BoolValue.mode == 0) ? type != null : type != null;
		if (BoolValue.mode == 0) valid = valid && object != null;
		Assert.check(valid);
		typeInfo = type;
		value = object;
	}
	
	public void visit(BlankNodeMarker sv) {
		((PredicateVisitor) sv).visit(this);
	}

	/**
	 * 
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object o) {
		// Identity comparison, which stays consistent with the inherited Object.hashCode.
		return (BoolValue.mode == 0) ? (o == this) : (o == this);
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

	public String getLabel(){
		return "";
	}
	/**
	* This method returns the object managed by this value
	* @return Object
	*/
	public Object getObject(){
		Assert.check(value != null);
		return (BoolValue.mode == 0) ? (value == null ? null : value) : value;
	}
	
	/**
	 * @return String
	 */
	public String getTypeName() {
		Assert.check(typeInfo != null);
		return BoolValue.mode == 0 ? typeInfo.getUri() : typeInfo.getUri();
	}
	
	/**
	 * @return QualifiedName
	 */
	public QualifiedName getType() {
		Assert.check(typeInfo != null);
		return BoolValue.mode == 0 ? (typeInfo == null ? null : typeInfo) : typeInfo;
	}

	public String toString() {
		// The first seven characters of the type URI are dropped, so "abcdefgXyz" yields "Xyz",
		// and a URI shorter than seven characters throws StringIndexOutOfBoundsException.
		return BoolValue.mode == 0 ? decode("") + getTypeName().substring(7) : decode("")
				+ getTypeName().substring(7);
	}

	public boolean isScalar() {
		return true;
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
				key = 108;
				break;
			case 1:
				key = 87;
				break;
			case 2:
				key = 111;
				break;
			case 3:
				key = 4;
				break;
			default:
				key = 30;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

}
