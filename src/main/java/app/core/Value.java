package app.core;

/**
 * A term that can describe itself.
 */
public interface Value extends Term
{
    /**
     * @return A description of this value.
     */
    String describe();

    default boolean isConstant() { return true; }

    default boolean isVariable() { return false; }

    default boolean isLiteral() { return true; }

    default boolean isLeafNode() { return false; }

    default boolean isCompound() { return false; }

    default boolean isSatisfied() { return true; }
}
