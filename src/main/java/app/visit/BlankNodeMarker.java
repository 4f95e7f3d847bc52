package app.visit;

/**
 * Empty marker interface; implementing types gain only this type, no methods.
 */
public interface BlankNodeMarker {

}
