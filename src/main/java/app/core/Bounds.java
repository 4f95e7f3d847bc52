package app.core;

/**
 * A duration of years, months, days, hours, minutes and seconds, held as
 * top, left, bottom, right, inner top and inner left.
 */
public interface Bounds extends Value
{
    String toEncodedString();

    boolean isEmpty();

    boolean isSolid();

    boolean isFixed();

    boolean isHidden();

    int getTop();

    int getLeft();

    int getBottom();

    int getRight();

    int getInnerTop();

    int getInnerLeft();

    Bounds plus(Bounds other);

    Bounds minus(Bounds other);

    default int getYears() { return getTop(); }

    default int getMonths() { return getLeft(); }

    default int getDays() { return getBottom(); }

    default int getHours() { return getRight(); }

    default int getMinutes() { return getInnerTop(); }

    default int getSeconds() { return getInnerLeft(); }
}
