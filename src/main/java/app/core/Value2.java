package app.core;

/**
 * A comparable value.
 */
public interface Value2 extends Value, Comparable
{
}
