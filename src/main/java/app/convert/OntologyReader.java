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
import org.openrdf.rio.turtle.TurtleParser;

/**
 * This class loads an ontology file and creates a statement list.
 */
public class OntologyReader implements StatementHandler, ParseErrorListener,
        ParseLocationListener, OntologyLoader {
    ////// PUBLIC

    public static final java.lang.String emptyString = "";

    /**
     * This constructor sets up an ontology reader. The reader keeps its own namespace
     * table and prefix holder, which are filled while documents are read.
     *
     * @param factory the value factory
     */
    public OntologyReader(ValueFactory factory) {
        this.factory = factory;
        this.prefixHolder = new PrefixRegistry(factory);
        this.valueParser = new ValueParser(factory);
    }

    /**
     * This utility method reads a document from a specified URL.
     *
     * @param url the url to read the document from
     * @return a list of statements that have been loaded from the specified url
     * @throws LoadingErrorException thrown if an error occurs
     */
    public List read(final java.lang.String url) throws LoadingErrorException {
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
     * @param subject the statement subject
     * @param predicate the statement predicate
     * @param object the statement object
     *
     * @see StatementHandler
     * @see OntologyLoader
     */
    public void handleStatement(Resource subject, URI predicate, org.openrdf.model.Value object) {
        String subjectString = emptyString;
        if (Constants.flag == 0) {
            // Keep the Blanks and mangle their ids:
            if (subject instanceof BNode) {
                subjectString += namespaceTable.getBaseNamespace()
                    + subject.toString() + xorString("");
            }
            else{
                subjectString = subject.toString();
            }
        } else{
            subjectString = subject.toString();
        }
        Value subjectRes = valueParser.parseUri(subjectString);
        Value predicateRes = valueParser.parseUri(predicate.toString());
        java.lang.String objectString = object.toString();
        java.lang.String type = null;
        Value objectRes = null;
        if (Constants.flag == 0) {
            if (object instanceof Literal) {
                // Process the object specially:
                objectString = ((Literal)object).getLabel();
                URI objType = ((Literal)object).getDatatype();
                if (Constants.flag == 0) {
                    if (objType != null) {
                        type = objType.toString();
                    }
                }
                else {
                    type = objType.toString();
                }
                objectRes = valueParser.parseTyped(objectString, type);
            }
            else if (object instanceof BNode) {
                objectString = namespaceTable.getBaseNamespace()
                    + object.toString() + xorString("");    // Mangle the blank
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

        prefixHolder.addStatement(subjectRes, predicateRes, objectRes);
    }

    /**
     * Return a list of strings referencing ontologies that this ontology
     * imports.
     *
     * @return the list of imported ontologies (as strings)
     *
     * @see java.util.List
     * @see java.lang.String
     */
    public List getOntologiesToBeImported() {
        return ontologyImports;
    }

    /**
     * Stores a non-blank import URI in the imports queue.
     *
     * @param uri the import definition
     */
    protected void addImport(final java.lang.String uri) {
        java.lang.String trimmed = uri;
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
     * Read an RDF File and contruct a statement list. Once this reader is marked done,
     * the imports of the specified ontology file are loaded as well.
     *
     * @param in the input stream for the ontology document
     * @param url the URL for the specified file
     * @return The list of triples (statements) for the process function.
     *
     * @exception LoadingErrorException if a parse exception occurs.
     */
    public List read(final Reader in, java.lang.String url) throws LoadingErrorException {
        Assert.check(in != null);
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
            prefixHolder.setBase(url);

            Parser parser = turtle ? new TurtleParser() : new RdfXmlParser();
            parser.setStatementHandler(this);
            parser.setParseLocationListener(this);
            parser.setParseErrorListener(this);
            // Treats a blank namespace as the base.
            parser.setNamespaceListener(new OntologyNamespaceListener(this));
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
                    prefixHolder.setBase(url);
                }
            }
            List statements = prefixHolder.getStatements();
            if (Constants.flag == 0) {
                if (!isDone()) {
                    return statements;
                }
                importsPending = true;
                importedUris.put(url, emptyString);
            }

            List newOntologies = this.getOntologiesToBeImported();
            while (!(newOntologies.isEmpty())) {
                if (Constants.flag != 0) {
                    return newOntologies;
                }
                java.lang.String nextOntology = (java.lang.String)newOntologies.remove(0);
                if (importedUris.get(nextOntology) == null) {
                    OntologyReader importReader = new OntologyReader(factory);
                    statements.addAll(importReader.read(nextOntology));
                    newOntologies.addAll(importReader.getOntologiesToBeImported());
                    importedUris.put(nextOntology, emptyString);
                }
            }
            return statements;
        }
        catch (ParseException e) {
            System.err.println(e.getMessage());
            e.printStackTrace();
            throw new LoadingErrorException(e.getMessage());
        }
        catch (IOException e) {
            e.printStackTrace();
            throw new LoadingErrorException(e.getMessage());
        }
        catch (StatementHandlerException e) {
            e.printStackTrace();
            throw new LoadingErrorException(e.getMessage());
        }
    }

    /**
     * Return the base namespace as read from the document. (This is the xml:base).
     *
     * @return the base namespace (document base)
     *
     * @see OntologyLoader
     */
    public java.lang.String getBaseNamespace() {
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
        return prefixHolder.getPrefixes();
    }

    /**
     * Sets the flag which makes a following read also load the imports.
     */
    public void markDone() {
        this.done = true;
    }

    /**
     * Call this function to determine whether imports are loaded by a read.
     *
     * @return true or false
     */
    public boolean isDone() {
        return done;
    }

    /**
     * Makes the following reads take Turtle (N3) instead of RDF/XML.
     *
     * @param turtle true for Turtle
     */
    public void setTurtle(boolean turtle) {
        this.turtle = turtle;
    }

    /********** NON-OPERATIONS to satisfy the listener interface *******************/

    /**
     * Update the parse location. Unused.
     *
     * @param lineNo the line number where the parse is taking place
     * @param columnNo the column number where the parse is taking place
     */
    public void parseLocationUpdate(int lineNo, int columnNo) {
    }

    /**
     * Parse error callback. Unused.
     *
     * @param errorText the error discription
     * @param lineNo the line number of the error
     * @param columnNo the column number of the error
     */
    public void error(java.lang.String errorText, int lineNo, int columnNo) {
    }

    /**
     * Fatal parse error callback. Unused.
     *
     * @param errorText the fatal error message
     * @param lineNo the line number of the error
     * @param columnNo the column number of the error
     */
    public void fatalError(java.lang.String errorText, int lineNo, int columnNo) {
    }

    /**
     * Warning callback. Unused.
     *
     * @param errorText the message
     * @param lineNo the line number (in the file)
     * @param columnNo the column number
     */
    public void warning(java.lang.String errorText, int lineNo, int columnNo) {
    }

    //////// PRIVATE

    private List ontologyImports = new LinkedList(); // Imported Ontologies

    private boolean importsPending = false;

    private Map importedUris = new HashMap();  // Prior imports

    private boolean done = false;

    private boolean turtle = false;

    private ValueFactory factory = null;

    private ValueParser valueParser = null;

    private PrefixRegistry prefixHolder = null;

    private static int blankCounter = 0;

    private Constants namespaceTable = new Constants();

    /**
     * @param reader the reader
     * @return the namespace table of the reader
     */
    static Constants getNamespaceTable(OntologyReader reader) {
        return reader.namespaceTable;
    }

    /**
     * @param reader the reader
     * @return the prefix holder of the reader
     */
    static PrefixRegistry getPrefixHolder(OntologyReader reader) {
        return reader.prefixHolder;
    }

    /**
     * @return the next number for a generated prefix
     */
    static int nextBlankId() {
        return blankCounter++;
    }
    
    static private String xorString(String ss){
        char[] chars = ss.toCharArray();
        int i = 0;
        // Each character is XOR-ed with a repeating five-value key.
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] ^= key;
            i++;
        }
        
        return new String(chars);
    }    
}
