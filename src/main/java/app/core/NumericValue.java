package app.core;

/**
 * Represents a numeric value.
 */
public interface NumericValue extends Value2
{
    int asInt();

    float asFloat();

    double asDouble();

    long asLong();
}
