package app.core;

/**
 * Represents a numeric value.
 */
public interface NumericValue extends ComparableValue
{
    int asInt();

    float asFloat();

    double asDouble();

    long asLong();
}
