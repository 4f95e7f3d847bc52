package app.convert;

/**
 * This interface provides constants that are related to the parsing and importation of RDF documents.
 */
public interface RdfConstants {
    final java.lang.String emptyName1 = "";
    final java.lang.String emptyName2 = "";
    final java.lang.String emptyName3 = "";
}
