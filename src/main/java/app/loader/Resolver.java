package app.loader;

/**
 * Handed to an {@link app.convert.OntologyLoader} and passed on to the loaders of its imports.
 */
public interface Resolver {
}
