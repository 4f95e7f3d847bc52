package app.core;

/**
 * A comparable value.
 */
public interface ComparableValue extends Value, Comparable
{
}
