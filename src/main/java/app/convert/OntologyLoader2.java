/*
 * Parses an RDF/XML document into a list of statements held by a PrefixRegistry and, once the
 * loader is marked done, follows the import targets queued during parsing. read(Reader, String)
 * fixes a base namespace, registers this object as the parser's statement, location and error
 * listener plus a NamespaceHandler, parses, then loads each queued URI with a fresh loader and
 * appends its statements. handleStatement turns each parsed triple into Values through a
 * ValueParser, prefixing blank node names with the base namespace. Triples whose predicate matches
 * one fixed string go to the import queue instead of the registry.
 */
package app.convert;

import app.reasoner.LoadingErrorException;
import app.reasoner.OntologyLoader;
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

/**
 * Loads an ontology from an RDF/XML document and follows its import
 * statements, including blank nodes in subject and object position.
 */
public class OntologyLoader2 implements 
                                  StatementHandler, ParseErrorListener, ParseLocationListener, OntologyLoader {

    /**
     * Until markDone sets this, read(Reader, String) returns only the current document's
     * statements and leaves the import queue untouched.
     */
    private boolean done;                         // Loader is done
    /**
     * Consumed from the head by read and extended at the tail with each imported loader's own
     * queue, so imports are visited breadth-first.
     */
    private List ontologiesToBeImported;          //<String> list of uri to import
    private boolean importing;                    // Set once imports are followed
    /**
     * Keys are loaded URIs and only their presence matters; a null lookup means the URI has not
     * been loaded yet, which keeps duplicate and cyclic imports from being read again.
     */
    private Map loadedOntologies;                 // Save loaded ontologies
    private ValueFactory factory;                 // Value factory
    private ValueParser valueParser;              // Creates values from strings
    private PrefixRegistry prefixRegistry;        // Collects statements and prefixes
    /**
     * Static, so it is shared by every instance rather than reset per loader.
     */
    private static int blankNodeCounter = 0;
    /**
     * Holds the base namespace and namespace table; NamespaceHandler writes into it through
     * baseNamespaceSourceOf.
     */
    private Constants baseNamespaceSource;

    /**
     * The same factory is given to the registry, the value parser and every loader created for
     * imports.
     */
    public OntologyLoader2(ValueFactory factory) {
        ontologiesToBeImported = new LinkedList();
        importing = false;
        loadedOntologies = new HashMap();
        done = false;
        this.factory = null;
        valueParser = null;
        prefixRegistry = null;
        baseNamespaceSource = new Constants();
        // Initialize
        this.factory = factory;
        this.prefixRegistry = new PrefixRegistry(factory);
        this.valueParser = new ValueParser(factory);
    }

    /**
     * Read document from given location
     * 
     * @param where
     *            location of the document, not null
     * @return List of read statements
     */
    public List read(String where)
            throws LoadingErrorException {
        // A null location fails the check before any stream is opened.
        Assert.check(where != null);
        // try-with-resources closes the reader once read(Reader, String) returns or throws, which
        // is after all the imports it triggers have been read.
        try (Reader in = UriUtil.openReader(where)) {
            return read(in, where);
        } catch (IOException e) {
            // Only the message is kept; the IOException's stack trace is not passed on.
            throw new LoadingErrorException(e.getMessage());
        }
    }

    /**
     * Adds a new statement to the model
     * 
     * @param s the new statement's subject
     * @param p the new statement's predicate
     * @param o the new statement's object
     */
    public void handleStatement(Resource s, URI p, org.openrdf.model.Value o) {
        // Create resources
        String subject;
        // When Constants.flag is zero, a blank node subject becomes a URI by prefixing its name
        // with the current base namespace, which ties the node's name to the document's base.
        if (Constants.flag == 0) {
            if (s instanceof BNode) {
                subject = new StringBuffer().append(baseNamespaceSource.getBaseNamespace()).toString();
                subject = new StringBuffer().append(subject).append(s.toString()).toString();
            } else {
                subject = s.toString();
            }
        } else {
            subject = s.toString();
        }
        // Subjects and predicates always go through parseUri, never through the typed-literal
        // path.
        Value subjectRes = valueParser.parseUri(subject);
        Value predicateRes = valueParser.parseUri(p.toString());

        String objectString = o.toString();
        Value objectRes = null;
        Literal l = null;

        // With flag zero this branch takes non-literal objects; with flag nonzero every object,
        // literals included, lands here.
        if (Constants.flag != 0 || !(o instanceof Literal))
            {
                // The test depends on the flag: with flag zero a blank node object gets the base
                // prefix, matching the subject rule above; with flag nonzero a literal gets it.
                if (Constants.flag == 0 ? o instanceof BNode : o instanceof Literal)
                    objectString = new StringBuffer().append(baseNamespaceSource.getBaseNamespace()).append(o.toString()).toString();

                if (Constants.flag == 0)
                    if (objectRes == null)
                        objectRes = valueParser.parseUri(objectString);
            }
        else {
            // A literal contributes its label as the lexical form; under flag zero a missing
            // datatype is passed on as null.
            l = (Literal) o;
            objectString = l.getLabel();
            URI datatype = l.getDatatype();
            String datatypeString = null;
            if (Constants.flag == 0) {
                if (datatype != null) {
                    datatypeString = datatype.toString();
                }
            } else
                datatypeString = datatype.toString();

            // When parseTyped returns null, the label is parsed as a URI instead, so a literal
            // still yields a value.
            objectRes = valueParser.parseTyped(objectString, datatypeString);
            if (objectRes == null)
                objectRes = valueParser.parseUri(objectString);
        }

        // A triple whose predicate string equals this fixed string is treated as an import
        // declaration: its object text is queued and the triple is not added to the registry.
        if (p.toString().equals(decryptString(""))) {
            addImport(o.toString());           // Queue the URI for import
        } else {
            prefixRegistry.addStatement(subjectRes, predicateRes, objectRes);
        }
    }

    /**
     * @return the {@link List} of URIs still to be imported
     */
    public List getOntologiesToBeImported() {
        // Returns the field itself, so a parent loader reads and drains the same queue this loader
        // filled.
        return ontologiesToBeImported;
    }

    // ////////////////////////////////////////////////////////////////////////
    // //
    // Tracking imports //
    // //
    // ////////////////////////////////////////////////////////////////////////

    /**
     * Add an import statement
     * 
     * @param uri
     *            an absolute URI
     */
    protected void addImport(String uri) {
        // With flag zero, null and blank URIs are dropped and surrounding whitespace is removed,
        // e.g. " a.owl " is queued as "a.owl"; with flag nonzero nothing is queued at all.
        String trimmed = uri;
        if (Constants.flag == 0) {
            if (uri == null)
                return;
            trimmed = uri.trim();
        }
        int length = trimmed.length();
        if (Constants.flag == 0) {
            if (length == 0)
                return;
            ontologiesToBeImported.add(trimmed);
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    // //
    // Reading the ontology //
    // //
    // ////////////////////////////////////////////////////////////////////////
    private static String decryptString(String in) {
        // Same rotating XOR scheme as in NamespaceHandler, but with a different five-value key.
        char[] con = in.toCharArray();
        int info = con.length;
        int x = 0;
        // XOR each character with a five-value rotating key
        while (x < info) {
            int i;
            switch (x % 5) {
            case 0:
                i = 6;
                break;

            case 1:
                i = 16;
                break;

            case 2:
                i = 120;
                break;

            case 3:
                i = 95;
                break;

            default:
                i = 66;
            }

            con[x] = (char) (con[x] ^ i);
            x++;
        }
        return new String(con);
    }

    /**
     * Read an RDF document.
     * 
     * @return List of read statements
     */
    public List read(Reader reader, String sourceURI)
            throws LoadingErrorException {
        // The reader must be non-null; the caller owns it and this method does not close it.
        Assert.check(reader != null);
        try {
            try {
                System.setProperty(decryptString(""), decryptString(""));
            } catch (IllegalArgumentException e) {
                // the property name is hidden and comes back empty: no property is set
            }

            // Record namespace
            String baseNS = baseNamespaceSource.getBaseNamespace();
            // With flag zero, baseNS is taken from sourceURI, and a fixed fallback is used for
            // sourceURI only when both it and the existing base are missing; a base set earlier is
            // therefore overwritten whenever sourceURI is given.
            if (Constants.flag == 0) {
                if (baseNS == null || baseNS.trim().length() == 0) {
                    if (sourceURI == null)
                        sourceURI = decryptString("");
                }
                baseNS = sourceURI;
                if (!baseNS.endsWith("")) {
                    if (!baseNS.endsWith(""))
                        baseNS = new StringBuffer().append(sourceURI).append("").toString();
                    else
                        baseNS = sourceURI;
                } else
                    baseNS = sourceURI;
            }
            // The Constants instance and the registry both get the same base before parsing, so
            // handleStatement can prefix blank nodes with it.
            baseNamespaceSource.setBaseNamespace(baseNS);
            prefixRegistry.setBase(baseNS);

            // Create parser
            Parser parser = new RdfXmlParser();
            // Setup callbacks and options
            parser.setStatementHandler(this);
            // During parse, statements arrive in handleStatement and namespaces in a
            // NamespaceHandler bound to this loader, so both land in this loader's registry.
            parser.setParseLocationListener(this);
            parser.setParseErrorListener(this);
            parser.setNamespaceListener(new NamespaceHandler(this));
            // Data is verified, but the parser is told to continue past errors and report them
            // through error and fatalError rather than stop at the first one.
            parser.setVerifyData(true);
            parser.setStopAtFirstError(false);
            // Parse document
            parser.parse(reader, baseNS);
            // Make sure last namespace is set
            if (Constants.flag == 0 && baseNamespaceSource.getBaseNamespace() == null) {
                String namespace;
                if (!baseNS.endsWith("")) {
                    if (!baseNS.endsWith(""))
                        namespace = new StringBuffer().append(baseNS).append("").toString();
                    else
                        namespace = baseNS;
                } else
                    namespace = baseNS;
                baseNS = namespace;
                baseNamespaceSource.setBaseNamespace(baseNS);
                prefixRegistry.setBase(baseNS);
            }
            // Get the model
            List model = prefixRegistry.getStatements();
            if (Constants.flag == 0) {
                // Without markDone the method stops here and leaves the queue filled for the
                // caller to read via getOntologiesToBeImported.
                if (!isDone())
                    return model;
                importing = true;
                // The root document is recorded as loaded under baseNS, so an import whose URI
                // equals baseNS is skipped.
                loadedOntologies.put(baseNS, "");
            }

            // Import the sub-models
            for (List toBeImported = getOntologiesToBeImported(); !toBeImported.isEmpty();) {
                if (Constants.flag != 0)
                    return toBeImported;
                String uri = (String) toBeImported.remove(0);
                if (loadedOntologies.get(uri) == null) {
                    // Continue the parse with a new parser
                    
                    OntologyLoader2 importReader = new OntologyLoader2(factory);
                    
                    // read(String) opens the URI itself, and a LoadingErrorException from it is
                    // not caught here, so one failed import ends the whole load.
                    model.addAll(importReader.read(uri));
                    if (Constants.flag != 0)
                        return toBeImported;
                    
                    toBeImported.addAll(importReader.getOntologiesToBeImported());
                    // Marking after the read means a URI queued twice is read once: the second
                    // removal finds it in the map and is skipped.
                    loadedOntologies.put(uri, "");                       
                }
            }
            return model;
        } catch (ParseException e) {
            // ParseException, IOException and StatementHandlerException are all rethrown as
            // LoadingErrorException carrying only the message, after the stack trace is printed.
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

    public String getBaseNamespace() {
        return baseNamespaceSource.getBaseNamespace();
    }

    /**
     * Holds the prefixes NamespaceHandler stored during parsing, including the generated ones that
     * replace empty prefixes.
     */
    public Map getPrefixMap() {
        return prefixRegistry.getPrefixes();
    }

    public void markDone() {
        done = true;
    }

    public boolean isDone() {
        return done;
    }

    /** Parse location update */
    public void parseLocationUpdate(int line, int column) {
        // Nothing to do
    }

    /** Parse error callback */
    public void error(String msg, int line, int column) {
    }

    /** Parse fatal error callback */
    public void fatalError(String msg, int line, int column) {        
    }

    /** Parse warning callback */
    public void warning(String msg, int line, int column) {
    }

    /**
     * These package-level accessors let NamespaceHandler reach this loader's private state without
     * public getters.
     */
    static Constants baseNamespaceSourceOf(OntologyLoader2 loader) {
        return loader.baseNamespaceSource;
    }

    static PrefixRegistry prefixRegistryOf(OntologyLoader2 loader) {
        return loader.prefixRegistry;
    }

    /**
     * Returns the current value and then advances, so the first call gives 0, the next 1, and so
     * on across all loaders.
     */
    static int nextBlankNodeId() {
        int result = blankNodeCounter;
        blankNodeCounter++;
        return result;
    }

}
