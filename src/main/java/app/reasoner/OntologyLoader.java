package app.reasoner;

import java.io.Reader;
import java.util.List;
import java.util.Map;

/**
 * An ontology loader, besides loading an ontology source, maintains the state of the loading process.
 * The state includes the prefix map, the base namespace and the ontologies to be imported.
 */
public interface OntologyLoader {

	/**
	 * Loads an ontology
	 *
	 * @param url the URL of the ontology
	 * @return the loaded statements
	 * @throws LoadingErrorException the loading error exception
	 */
	List read(String url)
		throws LoadingErrorException;

	/**
	 * Loads an ontology from a reader
	 * 
	 * @param reader
	 *            the reader
	 * @param url the URL of the ontology
	 * @return the loaded statements
	 * @throws LoadingErrorException
	 *             the loading error exception
	 */
	List read(Reader reader, String url)
			throws LoadingErrorException;
	
	/**
	 * Gets the prefix map.
	 *
	 * @return the prefix map
	 */
	Map getPrefixMap();
	
	/**
	 * Gets the base namespace.
	 *
	 * @return the base namespace
	 */
	String getBaseNamespace();
	
	/**
	 * Gets the list of ontologies to be imported.
	 *
	 * @return the list of ontologies to be imported
	 */
	List getOntologiesToBeImported ();
	

}
