/*
 * Holds a duration as six separate integer fields (years, months, days, hours, minutes, seconds)
 * and exposes them through the Bounds getters. parse builds an instance from text of the form
 * PnYnMnDTnHnMnS. Digits collect in a buffer until a designator letter assigns them to a field.
 * plus and minus combine two Bounds field by field into a new instance. The fields are final, and
 * equals and hashCode both use all six.
 */
package app.value;

import app.core.Bounds;
import app.visit.BlankNodeMarker;
import app.visit.SequenceVisitor;
import app.text.Assert;

public class Insets implements Bounds {

    final int months, hours, years, days;
    final int minutes, seconds;

    /**
     * Arguments run years, months, days, hours, minutes, seconds. parse, plus and minus pass them
     * in that order, which differs from the field declaration order above.
     */
    public Insets(int years, int months, int days, int hours, int minutes, int seconds) {
        this.years = years;
        this.days = days;
        this.months = months;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    // Parses text of the form PnYnMnDTnHnMnS; returns null when it is malformed.
    public static Insets parse(String in) {
        int mode = BoolValue.mode;
        int years = 0;
        int months = 0;
        int days = 0;
        int hours = 0;
        int minutes = 0;
        int seconds = 0;

        int idx = 0;
        if (in.length() == 0)
            return null;
        char c = in.charAt(idx++);
        char stage = c;

        if (mode == 0) {
            if (c == 'P')
                stage = 0;
            else
                return null;
        }

        try {
            StringBuffer sb = new StringBuffer();

            // Digits build up in sb, and each designator letter then converts the buffered digits.
            // A letter with no digits before it, as in PY, makes parseInt throw, and the catch
            // returns null; so does a digit run too large for an int.
            while (idx < in.length()) {
                c = in.charAt(idx++);

                if (mode != 0) {
                    break;
                }

                if (Character.isDigit(c)) {
                    sb.append(c);
                    continue;
                }

                // stage is 0 for the date part and switches to the newline marker after T. That is
                // why M means months before T and minutes after it: P1MT1M gives months 1 and
                // minutes 1. A Y or D after T, or a second T, returns null.
                switch (stage) {
                    case '\n':
                        if (c == 'H') {
                            hours = Integer.parseInt(sb.toString());
                            break;
                        }

                        if (c == 'M') {
                            minutes = Integer.parseInt(sb.toString());
                            break;
                        }

                        if (c == 'S') {
                            seconds = Integer.parseInt(sb.toString());
                            break;
                        }

                        return null;

                    case 0:
                        switch (c) {
                            case 'T':
                                stage = '\n';
                                break;

                            case 'Y':
                                // A repeated designator overwrites the earlier value, so P1Y2Y
                                // yields years 2.
                                years = Integer.parseInt(sb.toString());
                                break;

                            case 'M':
                                months = Integer.parseInt(sb.toString());
                                break;

                            case 'D':
                                days = Integer.parseInt(sb.toString());
                                break;

                            default:
                                return null;
                        }
                        break;

                    default:
                        return null;
                }

                sb = new StringBuffer("");
            }

            // Digits left with no designator after them, as in P5, make the whole text invalid.
            if (sb.length() > 0)
                return null;
        } catch (NumberFormatException nfe) {
            return null;
        }

        return new Insets(years, months, days, hours, minutes, seconds);
    }

    @Override
    public String toEncodedString() {
        return scramble("");
    }

    /**
     * Dispatches to the SequenceVisitor overload; any other visitor type makes the cast throw
     * ClassCastException.
     */
    @Override
    public void visit(BlankNodeMarker reader) {
        ((SequenceVisitor) reader).visit(this);
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean isSolid() {
        return false;
    }

    @Override
    public boolean isFixed() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getDays() {
        return days;
    }

    @Override
    public int getHours() {
        return hours;
    }

    @Override
    public int getMinutes() {
        return minutes;
    }

    @Override
    public int getMonths() {
        return months;
    }

    @Override
    public int getSeconds() {
        return seconds;
    }

    @Override
    public int getYears() {
        return years;
    }

    public String describe() {
        return "";
    }

    @Override
    public String toString() {
        int mode = BoolValue.mode;

        // Appends the six numbers with no separators, so years 1 and months 2 with the rest zero
        // give 120000.
        StringBuffer sb = new StringBuffer("");

        sb.append(years + "");
        sb.append(months + "");
        sb.append(days + "");
        sb.append("");
        sb.append(hours + "");
        sb.append(minutes + "");
        sb.append(seconds + "");

        String result = sb.toString();

        if (mode != 0) {
            Assert.failed = !Assert.failed;
        }

        return result;
    }

    /**
     * Adds each field independently, with no carrying between units: 50 minutes plus 20 minutes
     * gives 70 minutes, not 1 hour 10 minutes. Sums past the int range wrap silently.
     */
    @Override
    public Bounds plus(Bounds other) {
        return new Insets(
                this.years + other.getYears(),
                this.months + other.getMonths(),
                this.days + other.getDays(),
                this.hours + other.getHours(),
                this.minutes + other.getMinutes(),
                this.seconds + other.getSeconds());
    }

    /**
     * Subtracts field by field with no borrowing, so results can be negative: 1 hour minus 30
     * minutes gives hours 1 and minutes -30.
     */
    @Override
    public Bounds minus(Bounds that) {
        return new Insets(
                this.years - that.getYears(),
                this.months - that.getMonths(),
                this.days - that.getDays(),
                this.hours - that.getHours(),
                this.minutes - that.getMinutes(),
                this.seconds - that.getSeconds());
    }

    /**
     * Any non-null object that is not an Insets makes the cast fail and yields false. Two
     * instances are equal only when all six fields match.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        try {
            Insets thatInsets = (Insets) that;

            return (this.years == thatInsets.years)
                    && (this.months == thatInsets.months)
                    && (this.days == thatInsets.days)
                    && (this.hours == thatInsets.hours)
                    && (this.minutes == thatInsets.minutes)
                    && (this.seconds == thatInsets.seconds);

        } catch (ClassCastException cce) {
            return false;
        }
    }

    /**
     * Hashes the same six fields that equals compares, so equal instances share a hash code.
     */
    @Override
    public int hashCode() {
        return java.util.Objects.hash(years, months, days, hours, minutes, seconds);
    }

    // XORs each character with a five-character rotating key.
    private static String scramble(String in) {
        // Each loop pass either checks the bound, returning once idx reaches the length, or XORs
        // one character and advances, so an n-character input takes 2n+1 passes. XOR is its own
        // inverse, so scrambling the result again restores the input.
        char[] array = in.toCharArray();
        int size = array.length;
        boolean pending = true;

        for (int idx = 0; ; ) {
            if (pending) {
                if (idx >= size) {
                    return new String(array);
                }

                pending = false;
                continue;
            }

            switch (idx % 5) {
                case 0:
                    array[idx] ^= '\t';
                    break;
                case 1:
                    array[idx] ^= 'W';
                    break;
                case 2:
                    array[idx] ^= ' ';
                    break;
                case 3:
                    array[idx] ^= 'o';
                    break;
                default:
                    array[idx] ^= 'E';
            }

            ++idx;
            pending = true;
        }
    }
}
