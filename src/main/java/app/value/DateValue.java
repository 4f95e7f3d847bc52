package app.value;

import app.core.Period;
import app.core.Bounds;
import app.visit.BlankNodeMarker;
import app.visit.TripleVisitor;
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
public class DateValue
	extends AbstractDateValue {

    ///////////////////////////////////////////////////////////////////////////
    // Fields
    
    private final Calendar calendar;
    

	///////////////////////////////////////////////////////////////////////////
	// Constructors
	
    public DateValue(Date date) {
		Assert.check(date != null);
		this.calendar = new GregorianCalendar();
		this.calendar.setTime(date);
		// Make sure we are concerned with days only
		clearTime();
    }
    
    public DateValue(int year, int month, int day) {
    	Assert.check(1<=month && month<=12 && 0<day && day<=31, decodeString2(""));
    	this.calendar = new GregorianCalendar(year, month-1, day);
		// Make sure we are concerned with days only
		clearTime();
    }

    public DateValue(String text) throws ParseException {
		Assert.check( (text != null) );
		try {
			DateFormat df = new SimpleDateFormat(decodeString2(""));
	    	this.calendar = new GregorianCalendar();
			this.calendar.setTime(df.parse(text));
			// Make sure we are concerned with days only
			clearTime();
		} catch (ParseException e) {
			e.printStackTrace();
			throw e;
		}
    }
    
    /*
     * Clears calendar so only day-resolution is considered 
     */
    private void clearTime() {
		this.calendar.set(Calendar.HOUR_OF_DAY, 0);
		this.calendar.set(Calendar.MINUTE, 0);
		this.calendar.set(Calendar.SECOND, 0);			
		this.calendar.set(Calendar.MILLISECOND, 0);
    }


	///////////////////////////////////////////////////////////////////////////

	public void visit(BlankNodeMarker visitor) {
		((TripleVisitor) visitor).visit(this);
	}

	public String describe() {
		return decodeString2("");
	}
	
	
	// Accessors
	
    /*
     * Gets the date as a Date object
     */
	public Date getDate() {
    	return this.calendar.getTime();
    }

	
	///////////////////////////////////////////////////////////////////////////
	// Date calculations
	
    /*
     * Returns a new Insets object expressing the difference 
     * between the dates.
     * @param that The date to subtract
     */
    public Bounds difference(Period that) {
		try {	
			Calendar cin = Calendar.getInstance();
			cin.setTime(getDate());
			Calendar cout = Calendar.getInstance();
			cout.setTime(that.getDate());
			long diff = cin.getTime().getTime() + cin.get(Calendar.DST_OFFSET) - cout.getTime().getTime() - cout.get(Calendar.DST_OFFSET);
				
			long difference = diff / (24 * 60 * 60 * 1000);

			return new Insets(0, 0, (int)difference, 0, 0, 0);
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
    	Calendar cal = (Calendar)this.calendar.clone();
    	cal.add(Calendar.YEAR, that.getYears());
    	cal.add(Calendar.MONTH, that.getMonths());
    	cal.add(Calendar.DATE, that.getDays());

    	return new DateValue(cal.getTime());
    }

    /*
     * Returns a new Period object shifted backward by the given Bounds.
     * @param that The amount to subtract
     */
    public Period minus(Bounds that) {
    	Calendar cal = (Calendar)this.calendar.clone();
    	cal.add(Calendar.YEAR, -1 * that.getYears());
    	cal.add(Calendar.MONTH, -1 * that.getMonths());
    	cal.add(Calendar.DATE, -1 * that.getDays());

    	return new DateValue(cal.getTime());
    }

    
	///////////////////////////////////////////////////////////////////////////
	// Utility methods
	
    public String toString() {
		String pattern = decodeString2("");
		DateFormat df = new SimpleDateFormat(pattern);
		String bceSign = "";
		if (this.calendar.get(Calendar.ERA) == GregorianCalendar.BC)
			bceSign = "";
		return bceSign + df.format(this.calendar.getTime());
    }

	public boolean equals(Object that) {
		return that instanceof DateValue && getDate().equals(((DateValue) that).getDate());
	}

	public int hashCode() {
		return getDate().hashCode();
	}
    
    
	///////////////////////////////////////////////////////////////////////////
	// Object serialization
	
	private static final long serialVersionUID = 345L;

    
	///////////////////////////////////////////////////////////////////////////
	// Constant string container
	
	private static String decodeString2(String sz) {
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
				buf[i] = (char)(buf[i]^((char)(i%5==0?43:i%5==1?16:i%5==2?57:i%5==3?54:20)));
				i++;
				if(len!=0) {
					flag = true;
				}
			}
		}
		return new String(buf);
	}

}
