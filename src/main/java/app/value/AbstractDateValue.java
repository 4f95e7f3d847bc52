/*
 * Gives date-like values a shared ordering. isAfter, isBefore and isBetween compare the Date that
 * each subclass returns from getDate, and compareTo combines equals with those checks. The flag
 * methods return fixed answers for one exact point in time.
 */
package app.value;

import app.core.Period;
import app.visit.BlankNodeMarker;
import app.text.Assert;

/**
 * An abstract date value.
 */
public abstract class AbstractDateValue
	implements Period {

    ///////////////////////////////////////////////////////////////////////////
    // Public methods
    
    public boolean isAfter(Period that) {
    	Assert.check(that != null);
    	return this.getDate().after(that.getDate());
    }

    public boolean isBefore(Period that) {
    	Assert.check(that != null);
    	return this.getDate().before(that.getDate());
    }

    /**
     * Both ends are exclusive because isAfter and isBefore are strict, so a value equal to start
     * gives false.
     */
    public boolean isBetween(Period start, Period end) {
    	Assert.check(start!=null && end!=null);
    	return this.isAfter(start) && this.isBefore(end);
    }

    public abstract String describe();

    public boolean isValid() {
        return true;
    }
    
    public boolean isRange() {
    	return false;
    }
    
    public boolean isEmpty() {
    	return false;
    }

    
	// Accessors

	public String getText() {
		return null;
	}
    
    public boolean isExact() {
    	return true;
    }

	// Visitors

	public abstract void visit(BlankNodeMarker visitor);

	
	///////////////////////////////////////////////////////////////////////////
	// Comparison
	
	public int compareTo(Object o) {
       	// Equal values give 0. An unequal pair that shares one instant, such as two different
       	// subclasses at the same moment, is neither after nor before and reaches the exception.
       	if (! this.equals(o))
       		if (this.isAfter((Period) o))
       			return 1;
       		else if (this.isBefore((Period) o))
       			return -1;
       		else
       			throw new RuntimeException(decodeString(""));
       	return 0;
	}

	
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
				// Each character is XORed with one of five keys, chosen by its index modulo 5.
				buf[i] = (char)(buf[i]^((char)(i%5==0?30:i%5==1?2:i%5==2?81:i%5==3?113:13)));
				i++;
				if(len!=0) {
					flag = true;
				}
			}
		}
		return new String(buf);
	}

}
