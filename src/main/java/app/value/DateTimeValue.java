/*
 * Holds an instant with full date and time in a GregorianCalendar, built from a Date or parsed
 * from text with a fixed pattern. Ordering, equality and hashing all work on the instant returned
 * by getDate, so equals and hashCode agree. difference splits the millisecond gap to another
 * Period into days, hours, minutes and seconds. plus and minus shift a copy field by field and
 * wrap it in a new value, leaving this one unchanged.
 */
package app.value;

import app.core.Period;
import app.core.Bounds;
import app.visit.BlankNodeMarker;
import app.visit.NamespaceVisitor;
import app.text.Assert;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A (date) value.
 */
public class DateTimeValue
	extends AbstractDateValue {

    ///////////////////////////////////////////////////////////////////////////
    // Fields
    
    private final Calendar calendar;
    

	///////////////////////////////////////////////////////////////////////////
	// Constructors
	
    public DateTimeValue(Date date) {
		Assert.check(date != null);
		this.calendar = new GregorianCalendar();
		this.calendar.setTime(date);
    }

    /**
     * A parse failure is printed and then rethrown, so callers still receive the ParseException.
     */
    public DateTimeValue(String datetime) throws ParseException {
		Assert.check(datetime != null);
		try {
			DateFormat df = new SimpleDateFormat(decodeString3(""));
	    	this.calendar = new GregorianCalendar();
			this.calendar.setTime(df.parse(datetime));
		} catch (ParseException e) {
			e.printStackTrace();
			throw e;
		}
    }


	///////////////////////////////////////////////////////////////////////////

	public String describe() {
		return decodeString3("");
	}
	
	
	// Utility
	
	public String toString() {
		String templ = decodeString3("");
		DateFormat df = new SimpleDateFormat(templ);
		String bceSign = "";
		if (this.calendar.get(Calendar.ERA) == GregorianCalendar.BC)
			bceSign = "";
		return bceSign + df.format(this.calendar.getTime());
	}
	
	/**
	 * A null argument fails the assertion rather than returning false. Any object that is not a
	 * DateTimeValue fails the cast and gives false.
	 */
	public boolean equals(Object that) {
		Assert.check(that != null);
		if (this == that)
			return true;
		DateTimeValue them;
		try {
			them = (DateTimeValue) that;
			return this.getDate().equals(them.getDate());
		} catch(ClassCastException e) {
			return false;
		}
	}

	public int hashCode() {
		return getDate().hashCode();
	}


	// Accessors
	
    /*
     * Gets the date as a Date object
     */
	public Date getDate() {
    	return this.calendar.getTime();
     }
	

	// Visitors

	public void visit(BlankNodeMarker visitor) {
		((NamespaceVisitor) visitor).visit(this);
	}

	
	///////////////////////////////////////////////////////////////////////////
	// Date/time calculations
	
    /*
     * Returns a new Insets object expressing the difference 
     * between the datetimes.
     * @param that The datetime to subtract
     */
    public Bounds difference(Period that) {
		try {	
			Calendar cin = Calendar.getInstance();
			cin.setTime(getDate());
			Calendar cout = Calendar.getInstance();
			cout.setTime(that.getDate());
			
			// For example, a gap of 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second, and
			// leftover milliseconds are dropped. A negative gap gives parts that are all zero or
			// negative, because Java remainders keep the sign of the dividend.
			long diff = cin.getTime().getTime() - cout.getTime().getTime();
			long dy = diff / (24 * 60 * 60 * 1000);
			long hr = (diff % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
			long mn = (diff % (60 * 60 * 1000)) / (60 * 1000);
			long sc = (diff % (60 * 1000)) / 1000;

			// Years and months are passed as 0, so the whole gap is expressed in days and smaller
			// units.
			return new Insets(0, 0, (int)dy, (int)hr, (int)mn, (int)sc);
		} catch(ClassCastException e) {
			e.printStackTrace();
			return null;
		}
    }
    
    /*
     * Returns a new Period object shifted forward by the given Bounds.
     * @param that The amount to add
     */
    public Period plus(Bounds that) {
		Calendar cal = java.util.Calendar.getInstance();
		cal.setTime(this.calendar.getTime());
		// Fields are added from largest to smallest, so a one-month step from 31 January lands on
		// the last day of February before any days are added.
		cal.add(Calendar.YEAR, that.getYears());
		cal.add(Calendar.MONTH, that.getMonths());
		cal.add(Calendar.DATE, that.getDays());
		cal.add(Calendar.HOUR, that.getHours());
		cal.add(Calendar.MINUTE, that.getMinutes());
		cal.add(Calendar.SECOND, that.getSeconds());
	
		// A fresh value is returned, and the calendar of this instance is not touched.
		return new DateTimeValue(cal.getTime());
    }

    /*
     * Returns a new Period object shifted backward by the given Bounds.
     * @param that The amount to subtract
     */
    public Period minus(Bounds that) {
		// Mirrors plus with negated amounts, in the same largest-first order.
		Calendar cal = java.util.Calendar.getInstance();
		cal.setTime(this.calendar.getTime());
		cal.add(Calendar.YEAR, -1 * that.getYears());
		cal.add(Calendar.MONTH, -1 * that.getMonths());
		cal.add(Calendar.DATE, -1 * that.getDays());
		cal.add(Calendar.HOUR, -1 * that.getHours());
		cal.add(Calendar.MINUTE, -1 * that.getMinutes());
		cal.add(Calendar.SECOND, -1 * that.getSeconds());
		
		return new DateTimeValue(cal.getTime());
    }

    
	///////////////////////////////////////////////////////////////////////////
	// Object serialization
	
	private static final long serialVersionUID = 345L;

    
	///////////////////////////////////////////////////////////////////////////
	// Constant string container
	
	private static String decodeString3(String sz) {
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
				// Uses the same five-key XOR loop as the parent class, with its own key values.
				buf[i] = (char)(buf[i]^((char)(i%5==0?70:i%5==1?66:i%5==2?84:i%5==3?24:73)));
				i++;
				if(len!=0) {
					flag = true;
				}
			}
		}
		return new String(buf);
	}

}
