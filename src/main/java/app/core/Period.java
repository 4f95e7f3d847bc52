package app.core;

import java.util.Date;

/**
 * A date or a time: a point that a duration moves.
 */
public interface Period extends ComparableValue
{
    Date getDate();

    /**
     * @return The Java value: the date.
     */
    default Object getValue() { return getDate(); }

    /**
     * @return The duration from that point to this one.
     */
    Bounds difference(Period that);

    Period plus(Bounds that);

    Period minus(Bounds that);
}
