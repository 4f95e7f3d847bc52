package app.core;

/**
 * A term that can describe itself.
 */
public interface Value3 extends Term
{
    /**
     * @return A description of this value.
     */
    String describe();
}
