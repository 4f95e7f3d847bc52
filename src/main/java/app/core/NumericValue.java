package app.core;

/**
 * Represents a numeric value.
 */
public interface NumericValue extends Value2
{
    int intValue();

    float floatValue();

    double doubleValue();

    long longValue();
}
