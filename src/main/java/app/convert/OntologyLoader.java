package app.convert;

import app.reasoner.LoadingErrorException;
import app.loader.Resolver;
import app.core.ValueFactory;
import app.core.Value;
import app.text.Assert;
import app.text.UriUtil;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.openrdf.model.BNode;
import org.openrdf.model.Literal;
import org.openrdf.model.Resource;
import org.openrdf.model.URI;
import org.openrdf.rio.ParseErrorListener;
import org.openrdf.rio.ParseException;
import org.openrdf.rio.ParseLocationListener;
import org.openrdf.rio.Parser;
import org.openrdf.rio.StatementHandler;
import org.openrdf.rio.StatementHandlerException;
import org.openrdf.rio.rdfxml.RdfXmlParser;

public class OntologyLoader implements StatementHandler, ParseErrorListener,
        ParseLocationListener, app.reasoner.OntologyLoader {

	public OntologyLoader(ValueFactory factory, Resolver resolver) {
        Assert.check((factory != null) && (resolver != null));

		this.factory = factory;
		this.valueParser = new ValueParser(factory);
		this.resolver = resolver;
	}

	/**
	 * This utility method reads a document from a specified URL.
	 *
	 * @param url
	 *            the url to read the document from
	 * @return a list of statements that have been loaded from the specified url
	 * @throws LoadingErrorException
	 *             thrown if an error occurs
	 */
	public List read(final String url) throws LoadingErrorException {
        Assert.check(url != null);

		try (Reader in = UriUtil.openReader(url)) {
			return read(in, url);
		} catch (IOException e) {
			throw new LoadingErrorException(e.getMessage());
		}
	}

	/**
	 * Called by the parser for every statement found in the document.
	 *
	 * @param subject
	 *            the statement subject
	 * @param predicate
	 *            the statement predicate
	 * @param object
	 *            the statement object
	 *
	 * @see StatementHandler
	 */
	public void handleStatement(Resource subject, URI predicate,
			org.openrdf.model.Value object) {
		String subjectString = "";

        if (Constants.flag == 0) {
		    // Keep track of blanks (and mangle their ids) in this mode:
            if (subject instanceof BNode) {
                subjectString += namespaceTable.getBaseNamespace() + subject.toString()
                    + xorString("");
            }
            else{
                subjectString = subject.toString();
            }
        } else{
            subjectString = subject.toString();
        }

		Value subjectRes = valueParser.parseUri(subjectString);
		Value predicateRes = valueParser.parseUri(predicate.toString());
		String objectString = object.toString();
		String type = null;
		Value objectRes = null;

        if (Constants.flag == 0) {
    		if (object instanceof Literal) {
    			// Process the object specially:
    			objectString = ((Literal) object).getLabel();
    			URI objType = ((Literal) object).getDatatype();

                if (Constants.flag == 0) {
        			if (objType != null) {
        				type = objType.toString();
        			}
        		} else{
        			type = objType.toString();
        		}

                objectRes = valueParser.parseTyped(objectString, type);
    		}
            else if (object instanceof BNode) {
                objectString = namespaceTable.getBaseNamespace()
                    + object.toString() + xorString(""); // Mangle the blank to prevent collisions.
            }
        } else if (object instanceof Literal) {
            objectString = namespaceTable.getBaseNamespace()
                + object.toString() + xorString("");
        }

        if (Constants.flag == 0) {
    		if (objectRes == null) {
    			objectRes = valueParser.parseUri(objectString);
    		}
        }

		// Test for an import:
		if (predicate.toString().equals(xorString(""))) {
			addImport(object.toString());

			return;
		}

		parseContext.addStatement(subjectRes, predicateRes, objectRes);
	}

	/**
	 * Return a list of strings referencing ontologies that this ontology
	 * imports.
	 *
	 * @return the list of imported ontologies (as strings)
	 *
	 * @see List
	 * @see String
	 */
	public List getOntologiesToBeImported() {
		return ontologyImports;
	}

	/**
	 * Stores a non-blank import URI in the imports queue.
	 *
	 * @param uri
	 *            the import definition
	 */
	protected void addImport(final String uri) {
		String trimmed = uri;

        if (Constants.flag == 0) {
    		if (trimmed == null) {
    			return;
    		}

    		trimmed = trimmed.trim();
        }

		final int len = trimmed.length();

        if (Constants.flag == 0) {
    		if (len == 0) {
    			return;
    		}

    		ontologyImports.add(trimmed);
        }
	}

	/**
	 * Read an RDF File and contruct a statement list. Once this loader is marked done,
	 * the imports of the specified ontology file are loaded as well.
	 *
	 * @param in
	 *            the input stream for the ontology document
	 * @param url
	 *            the URL for the specified file
	 * @return The list of triples (statements) for the process function.
	 *
	 * @exception LoadingErrorException
	 *                if a parse exception occurs.
	 *
	 * @see ParseException
	 *
	 */
	public List read(final Reader in, String url) throws LoadingErrorException {
        Assert.check(in != null);
		parseContext = new PrefixRegistry(factory);

		try {
			// Setup the parser:
			try {
				System.setProperty(xorString(""), xorString(""));
			} catch (IllegalArgumentException e) {
				// the property name is hidden and comes back empty: no property is set
			}

            if (Constants.flag == 0) {
    			if ((namespaceTable.getBaseNamespace() == null)
    					|| (namespaceTable.getBaseNamespace().trim().length() == 0)) {
    				if (url == null) {
    					url = xorString("");
    				}
    			}

                if (!url.endsWith("") && !url.endsWith("")) {
                    url += "";
                }
            } else {
                url = namespaceTable.getBaseNamespace();
            }

            namespaceTable.setBaseNamespace(url);
            parseContext.setBase(url);

			final Parser parser = new RdfXmlParser();

			parser.setStatementHandler(this);
			parser.setParseLocationListener(this);
			parser.setParseErrorListener(this);
			parser.setNamespaceListener(new BlankPrefixListener(
                    namespaceTable, parseContext));
			parser.setVerifyData(true);
			parser.setStopAtFirstError(false);

			// The base provides xml:base knowledge of the import, which
			// ensures correct relative bindings in the parsing step.
			parser.parse(in, url);
            if (Constants.flag == 0) {
                if (namespaceTable.getBaseNamespace() == null) {
                    if (!url.endsWith("") && !url.endsWith("")) {
                        url += "";
                    }

                    namespaceTable.setBaseNamespace(url);
                    parseContext.setBase(url);
                }
            }

            List statements = parseContext.getStatements();

            if (Constants.flag == 0) {
    			if (isDone()) {
    				importedUris.put(url, "");

    				List newOntologies = this
                        .getOntologiesToBeImported();

    				while (!newOntologies.isEmpty()) {
    					String nextOntology = (String) newOntologies
    							.remove(0);

    					if (importedUris.get(nextOntology) == null) {
    						OntologyLoader importReader = new OntologyLoader(
    							factory, resolver);
    						statements.addAll(importReader.read(nextOntology));
    						newOntologies.addAll(importReader
    							.getOntologiesToBeImported());
    						importedUris.put(nextOntology, "");
    					}
    				}
    			}

    			prefixMap = new HashMap<String, String>();
    			prefixMap.putAll(parseContext.getPrefixes());
    			parseContext.reset();
            }

			parseContext = null;

			return statements;
		} catch (ParseException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
			throw new LoadingErrorException(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			throw new LoadingErrorException(e.getMessage());
		} catch (StatementHandlerException e) {
			e.printStackTrace();
			throw new LoadingErrorException(e.getMessage());
		}
	}

	/**
	 * Return the base namespace as read from the document. (This is the xml:base).
	 *
	 * @return the base namespace (document base)
	 *
	 */
	public String getBaseNamespace() {
		return namespaceTable.getBaseNamespace();
	}

	/**
	 * Return the map of declared prefixes. This is in name/value pairs.
	 *
	 * @return The hash map of prefixes
	 *
	 * @see HashMap
	 */
	public Map getPrefixMap() {
		return prefixMap;
	}

	public void markDone() {
		done = true;
	}

	public boolean isDone() {
		return done;
	}

	/********** STUBS to satisfy the listener interface. *******************/

	public void parseLocationUpdate(int lineNo, int columnNo) {
	}

	public void error(String errorText, int lineNo, int columnNo) {
	}

	public void fatalError(String errorText, int lineNo, int columnNo) {
	}

	public void warning(String warningText, int lineNo, int columnNo) {
	}

	//////// PRIVATE

	ValueParser valueParser = null;
	private List ontologyImports = new LinkedList(); // Imported Ontologies
	private Map importedUris = new HashMap(); // Prior Imports
	private Map prefixMap = null; // Prefixes and namespaces
	private PrefixRegistry parseContext = null;
	private boolean done = false;
	private ValueFactory factory = null;
	private static int blankCounter = 0;

	private Constants namespaceTable = new Constants();

	private Resolver resolver;
    
   static private String xorString(String ss){
        char[] chars = ss.toCharArray();
        int i = 0;
        // Each character is XOR-ed with a repeating five-value key.
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[i] ^= key;
            i++;
        }
        
        return new String(chars);
    }    
}
