/*
 * Holds a time of day in a GregorianCalendar whose year, month and day are set to 1 January of
 * year 1, so values differ only in their time. Every constructor sets the instant and then calls
 * resetDate. plus and minus build their results through the Date constructor, so shifted values
 * are reset again. Equality and hashing use the whole calendar, while ordering from the parent
 * class uses getDate.
 */
package app.value;

import app.core.Period;
import app.core.Bounds;
import app.visit.CollectionVisitor;
import app.visit.BlankNodeMarker;
import app.text.Assert;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A (time) value.
 */
public class TimeValue
	extends AbstractDateValue {

    ///////////////////////////////////////////////////////////////////////////
    // Fields
    
    protected final Calendar calendar;
    

	///////////////////////////////////////////////////////////////////////////
	// Constructors
	
    public TimeValue(Date date) {
		Assert.check(date != null);
		this.calendar = new GregorianCalendar();
		this.calendar.setTime(date);
		// Must run after setTime, because setTime would overwrite the reset year, month and day.
		resetDate();
    }

    public TimeValue(String text) throws ParseException {
		Assert.check( (text != null) );
		try {
			DateFormat tf = new SimpleDateFormat(decodeString4(""));
	    	this.calendar = new GregorianCalendar();
			this.calendar.setTime(tf.parse(text));
			resetDate();
		} catch (ParseException e) {
			e.printStackTrace();
			throw e;
		}
    }

    
    ///////////////////////////////////////////////////////////////////////////
    // Fix yyyy/mm/dd to 01/01/01
    
	private void resetDate() {
		// Only the date fields are set. Hour, minute, second and millisecond keep the values from
		// the source Date.
		this.calendar.set(Calendar.YEAR, 1);
		this.calendar.set(Calendar.MONTH, 0);
		this.calendar.set(Calendar.DATE, 1);
	}

	
	///////////////////////////////////////////////////////////////////////////

	public String describe() {
		return decodeString4("");
	}
	
	
	// Utility

	public String toString() {
		DateFormat tf = new SimpleDateFormat(decodeString4(""));
		return tf.format(this.calendar.getTime());
	}

	public boolean equals(Object that) {
		Assert.check(that != null);
		if (this == that)
			return true;
		TimeValue them;
		try {
			them = (TimeValue) that;
			// Calendar.equals also compares settings such as time zone and leniency, so two values
			// at the same instant can still be unequal.
			return this.calendar.equals(them.calendar);
		} catch(ClassCastException e) {
			return false;
		}
	}

	public int hashCode() {
		// Hashes the calendar so the result stays consistent with equals above.
		return this.calendar.hashCode();
	}


	// Accessors
	
    /*
     * Gets the time as a Date object
     */
	public Date getDate() {
    	return this.calendar.getTime();
     }
	

	// Visitors

	public void visit(BlankNodeMarker visitor) {
		((CollectionVisitor) visitor).visit(this);
	}

	
	///////////////////////////////////////////////////////////////////////////
	// Date calculations
	
    /*
     * Returns a new Insets object expressing the difference 
     * between the dates.
     * @param that The time to subtract
     */
    public Bounds difference(Period that) {
		try {	
			Calendar cin = Calendar.getInstance();
			cin.setTime(getDate());
			Calendar cout = Calendar.getInstance();
			cout.setTime(that.getDate());
			
			// Both sides normally share the reset date, so the days part is usually zero. A Period
			// with another date, such as a full DateTimeValue, yields a large day count.
			long diff = cin.getTime().getTime() - cout.getTime().getTime();
			long dy = diff / (24 * 60 * 60 * 1000);
			long hr = (diff % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
			long mn = (diff % (60 * 60 * 1000)) / (60 * 1000);
			long sc = (diff % (60 * 1000)) / 1000;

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
    	// Hours, minutes and seconds are added to a clone. A result past midnight, such as 23:30
    	// plus 1 hour, moves to 2 January; the constructor then sets the day back to 1 January,
    	// giving 00:30.
    	Calendar cal = (Calendar) this.calendar.clone();
    	cal.add(Calendar.HOUR, that.getHours());
    	cal.add(Calendar.MINUTE, that.getMinutes());
    	cal.add(Calendar.SECOND, that.getSeconds());

    	return new TimeValue(cal.getTime());
    }

    /*
     * Returns a new Period object shifted backward by the given Bounds.
     * @param that The amount to subtract
     */
    public Period minus(Bounds that) {
    	// Subtracts the same three fields. The new value's constructor resets the year, month and
    	// day fields of the result.
    	Calendar cal = (Calendar) this.calendar.clone();
    	cal.add(Calendar.HOUR, -1 * that.getHours());
    	cal.add(Calendar.MINUTE, -1 * that.getMinutes());
    	cal.add(Calendar.SECOND, -1 * that.getSeconds());

    	return new TimeValue(cal.getTime());
    }
    

	///////////////////////////////////////////////////////////////////////////
	// Object serialization

	private static final long serialVersionUID = 345L;


	///////////////////////////////////////////////////////////////////////////
	// Constant string container

	private static String decodeString4(String sz) {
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
				// Uses the same five-key XOR loop as the other value classes, with its own keys.
				buf[i] = (char)(buf[i]^((char)(i%5==0?28:i%5==1?35:i%5==2?109:i%5==3?18:118)));
				i++;
				if(len!=0) {
					flag = true;
				}
			}
		}
		return new String(buf);
	}

}
