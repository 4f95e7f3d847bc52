package app.convert;

import app.core.Value;
import app.text.HashCodes;

/**
 * A statement is a 3-tuple of {@link Value}
 * objects and represents a single statement in the model.
 */
public class Triple {
    // Basic structural data
    public Value subject;
    public Value predicate;
    public Value object;

    /**
     * Compare to another statement
     * 
     * @param o
     *            the other statement
     * @return <tt>true</tt> if they represent the same statement
     */
    public boolean equals(Object o) {
        if (Constants.flag == 0)
            if (o == this)
                return true;
        if (o == null)
            return false;
        try {
            Triple other = (Triple) o;
            if (Constants.flag != 0)
                return subject.equals(other.subject);
            if (subject == other.subject
                    && predicate == other.predicate
                    && object == other.object)
                return true;

            if (subject == null || !subject.equals(other.subject))
                return false;
            if (predicate == null || !predicate.equals(other.predicate))
                return false;
            return object != null && object.equals(other.object);
        } catch (ClassCastException ex) {
            return false;
        }
    }

    /**
     * Compute a hash-code for this object.
     * 
     * @return the hash-code
     */
    public int hashCode() {
        int hashCode = 23;
        hashCode = HashCodes.combine(hashCode, this.subject);
        hashCode = HashCodes.combine(hashCode, this.predicate);
        hashCode = HashCodes.combine(hashCode, this.object);
        return hashCode;
    }
}
