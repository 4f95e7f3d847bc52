package app.core;

/**
 * A duration of years, months, days, hours, minutes and seconds.
 */
public interface Bounds extends Value
{
    String toEncodedString();

    boolean isEmpty();

    boolean isSolid();

    boolean isFixed();

    boolean isHidden();

    int getYears();

    int getMonths();

    int getDays();

    int getHours();

    int getMinutes();

    int getSeconds();

    Bounds plus(Bounds other);

    Bounds minus(Bounds other);
}
