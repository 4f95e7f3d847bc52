/*
 * Checks value types: a reflective call of an inherited method, DateValue construction, equality
 * and day differences, list type flags and duplicate removal, and the hashing and equality of
 * names and date-times.
 */
package app.value;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.core.ValueFactory;
import app.core.functions.MinFunction;
import app.text.QualifiedName;
import app.util.MethodInvoker;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.TimeZone;

import org.junit.Test;

public class ValueTest {

	private final ValueFactory vf = ValueFactory.getInstance();

	/**
	 * Greeter declares greet, and PoliteGreeter inherits it without declaring it again, so the
	 * invoker must find methods a superclass declares.
	 */
	public static class Greeter {
		public String greet(String name) {
			return "hi " + name;
		}
	}

	public static class PoliteGreeter extends Greeter {
	}

	@Test
	public void invokerCallsAMethodTheSuperclassDeclares() {
		ObjectValue object = new ObjectValue(vf.createUri("http://example.org/g1"), new PoliteGreeter());
		// The TextValue argument reaches greet as a plain String, and the String result comes back
		// wrapped in a TextValue.
		Object result = MethodInvoker.getInstance().invokeWithArgs(object, "greet", Arrays.asList(new TextValue("bob")), vf);
		assertEquals("hi bob", ((TextValue) result).getText());
	}

	@Test
	public void datesTakeTheLastDayAndCompareAndSubtractByDay() {
		// DateValue months count from 1 and GregorianCalendar's from 0, so both sides name the
		// same day of the first month.
		assertEquals(new GregorianCalendar(2020, 0, 31).getTime(), new DateValue(2020, 1, 31).getDate());

		// A moment with hours, minutes, seconds and 345 ms; DateValue keeps only the day, so it
		// equals, hashes and compares like the plain date.
		Date afternoon = new Date(new GregorianCalendar(2020, 4, 17, 15, 30, 12).getTimeInMillis() + 345);
		DateValue day = new DateValue(2020, 5, 17);
		assertEquals(day, new DateValue(afternoon));
		assertEquals(day.hashCode(), new DateValue(afternoon).hashCode());
		assertEquals(0, day.compareTo(new DateValue(afternoon)));
		// MinFunction of two equal dates gives a value equal to both.
		assertEquals(day, new MinFunction().call(Arrays.asList(day, new DateValue(2020, 5, 17))));

		TimeZone zone = TimeZone.getDefault();
		// The default zone is switched to one with summer time and restored in finally; across the
		// day that is one hour short, the difference must still count 2 whole days in either
		// direction.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		try {
			// summer time starts on 2021-03-28
			assertEquals(2, new DateValue(2021, 3, 29).difference(new DateValue(2021, 3, 27)).getDays());
			assertEquals(-2, new DateValue(2021, 3, 27).difference(new DateValue(2021, 3, 29)).getDays());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void listsSayTheyAreListsAndDropEveryDuplicate() {
		// Three equal items collapse to one; the list reports itself as a list, not as scalar or
		// atomic.
		TrackedValueList list = new TrackedValueList(Arrays.asList(new IntValue(1), new IntValue(1), new IntValue(1)));
		assertTrue(list.isList());
		assertFalse(list.isScalar());
		assertFalse(list.isAtomic());
		list.removeDuplicates();
		assertEquals(Arrays.asList(new IntValue(1)), list.items());

		// Duplicates that are not adjacent are removed too: 1, 2, 1, 2 leaves two items.
		list = new TrackedValueList(Arrays.asList(new IntValue(1), new IntValue(2), new IntValue(1), new IntValue(2)));
		list.removeDuplicates();
		assertEquals(2, list.size());
	}

	@Test
	public void namesAndDateTimesHashAndCompareByContent() {
		// "Aa" and "BB" have the same hash code
		QualifiedName aa = vf.createUri("http://example.org/Aa");
		QualifiedName bb = vf.createUri("http://example.org/BB");
		// Equal hash codes but different names: equality compares the text, so a hash set does not
		// mistake one for the other.
		assertEquals(aa.hashCode(), bb.hashCode());
		assertNotEquals(aa, bb);
		assertFalse(new HashSet<>(Arrays.asList(aa)).contains(bb));
		assertEquals(aa, vf.createUri("http://example.org/Aa"));
		// A name also equals its plain String form.
		assertTrue(aa.equals("http://example.org/Aa"));

		Date now = new Date();
		// Values wrapping equal but distinct Date objects count once in a set, for both date-times
		// and times.
		HashSet<DateTimeValue> moments = new HashSet<>(Arrays.asList(new DateTimeValue(now), new DateTimeValue(new Date(now.getTime()))));
		assertEquals(1, moments.size());
		HashSet<TimeValue> times = new HashSet<>(Arrays.asList(new TimeValue(now), new TimeValue(new Date(now.getTime()))));
		assertEquals(1, times.size());
	}
}
