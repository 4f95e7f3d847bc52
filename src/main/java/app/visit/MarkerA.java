package app.visit;

/**
 * Empty marker interface with no methods, serving only as a type.
 */
public interface MarkerA {

}
