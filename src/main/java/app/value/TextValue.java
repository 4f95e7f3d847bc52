/*
 * Wraps a single string as a comparable value ordered by the natural String order. Visitors are
 * handed to a ListVisitor, and the flag methods report a valid, non-empty, exact single value.
 */
package app.value;

import app.core.ComparableValue;
import app.text.Assert;
import app.visit.BlankNodeMarker;
import app.visit.ListVisitor;

/*
 * Text string
 *
 */
public class TextValue implements ComparableValue {
	
	///////////////////////////////////////////////////////////////////////////
	// Fields
	
	/** the text */
	private final String text;


	///////////////////////////////////////////////////////////////////////////
	// Constructor
	
	/**
	 * @param text non-null text 
	 */
	public TextValue(String text) {
		this.text = text;
	}
	
	
    ///////////////////////////////////////////////////////////////////////////
    // Comparison
    
    /*
     * Compares two TextValues 
     */
    public int compareTo(Object that) {
		Assert.check(that != null);
		// Any argument that is not a TextValue makes this cast throw ClassCastException. The
		// result follows String.compareTo, so "Apple" sorts before "apple" because uppercase
		// letters have lower char codes.
		TextValue them = (TextValue) that;
		return this.text.compareTo(them.text);
    }
    

	///////////////////////////////////////////////////////////////////////////
	// Utility methods
	    
    /*
     * Returns a human readable representation
     */
    public String toString() {
    	return "" + this.text + "";
    }

	
	///////////////////////////////////////////////////////////////////////////
	
	public void visit(BlankNodeMarker visitor) {
		((ListVisitor) visitor).visit(this);
	}
	
	public String describe() {
		return decodeString("");
	}
	
	/**
	 * Returns the same text as toString, which concatenates the stored string.
	 */
	public String asString() {
		return this.toString();
	}

	public boolean isValid() {
		return true;
	}
	
	public boolean isEmpty() {
		return false;
	}
	
	public boolean isRange() {
		return false;
	}
	
	public boolean isExact() {
		return true;
	}
	
	
	// Accessors
	
	public String getText() {
		return this.text;
	}

	
	///////////////////////////////////////////////////////////////////////////
	// Object serialization
	
	private static final long serialVersionUID = 345L;

    
	///////////////////////////////////////////////////////////////////////////
	// Constant string container
	
	private static String decodeString(String sz) {
		char[] buf = sz.toCharArray();
		boolean flag = true;
		int i = 0;
		int len = buf.length;
		while(true) {
			if(flag){
				if(i>=len) {
					break;
				}
				flag = false;
			}
			else {
				// Each character is XORed with one of five key values, chosen by its index modulo
				// 5. The flag makes each round check the bound before it changes a character.
				buf[i] = (char)(buf[i]^((char)(i%5==0?72:i%5==1?94:i%5==2?72:i%5==3?39:99)));
				i++;
				if(len!=0) {
					flag = true;
				}
			}
		}
		return new String(buf);
	}

}
