package app.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.core.ArgsExpr;
import app.core.ValueFactory;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.openrdf.rio.Parser;
import org.openrdf.rio.rdfxml.RdfXmlParser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Each reader over a small document. Every read starts with System.setProperty of a hidden
 * key, which is empty, so it stops there.
 */
public class ReadersTest {

    static final String RDF = "<?xml version=\"1.0\"?>\n"
            + "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\""
            + " xmlns:ex=\"http://example.org/\" xmlns=\"http://example.org/doc#\">\n"
            + " <rdf:Description rdf:about=\"http://example.org/a\">\n"
            + "  <ex:p rdf:resource=\"http://example.org/b\"/>\n"
            + "  <ex:q>text</ex:q>\n"
            + " </rdf:Description>\n"
            + "</rdf:RDF>\n";

    static final String TURTLE = "@prefix ex: <http://example.org/> .\nex:a ex:p ex:b .\n";

    final ValueFactory vf = ValueFactory.getInstance();

    static void assertHiddenPropertyKey(IllegalArgumentException e, String where) {
        assertEquals("key can't be empty", e.getMessage());
        assertEquals("setProperty", e.getStackTrace()[1].getMethodName());
        assertEquals(where, e.getStackTrace()[2].getClassName() + "." + e.getStackTrace()[2].getMethodName());
    }

    @Test
    public void ontologyReaderOverRdfXml() throws Exception {
        try {
            new OntologyReader(vf).read(new StringReader(RDF), "http://example.org/doc");
            fail();
        } catch (IllegalArgumentException e) {
            assertHiddenPropertyKey(e, "app.convert.OntologyReader.read");
        }
    }

    @Test
    public void ontologyReaderOverTurtle() throws Exception {
        OntologyReader reader = new OntologyReader(vf);
        reader.setTurtle(true);
        try {
            reader.read(new StringReader(TURTLE), "http://example.org/doc");
            fail();
        } catch (IllegalArgumentException e) {
            assertHiddenPropertyKey(e, "app.convert.OntologyReader.read");
        }
    }

    /** Past that line: Rio hands the reader's callbacks the statements and the namespaces. */
    @Test
    public void ontologyReaderCallbacksCollectFactsAndPrefixes() throws Exception {
        OntologyReader reader = new OntologyReader(vf);
        Parser parser = new RdfXmlParser();
        parser.setStatementHandler(reader);
        parser.setNamespaceListener(new OntologyNamespaceListener(reader));
        parser.parse(new StringReader(RDF), "http://example.org/doc");

        List facts = OntologyReader.getPrefixHolder(reader).getStatements();
        assertEquals(2, facts.size());
        ArgsExpr first = (ArgsExpr) facts.get(0);
        // predicate(subject, object), named after the base: the default namespace
        assertEquals("http://example.org/p(http://example.org/a, http://example.org/b)", first.getAtom().toString());
        assertEquals("http://example.org/doc#0", first.getId());
        assertEquals("http://example.org/doc#", reader.getBaseNamespace());
        assertEquals("http://example.org/", reader.getPrefixMap().get("ex"));
        // the default namespace is registered under a generated prefix: a hidden (empty) stem and a number
        assertTrue(reader.getPrefixMap().containsValue("http://example.org/doc#"));
        assertEquals(3, reader.getPrefixMap().size());
    }

    @Test
    public void ruleXmlParserOverAFile() throws Exception {
        File file = File.createTempFile("rules", ".xml");
        file.deleteOnExit();
        Writer w = new FileWriter(file);
        w.write("<?xml version=\"1.0\"?>\n<rules xmlns=\"http://example.org/r#\"><rule/></rules>\n");
        w.close();
        RuleXmlParser rules = new RuleXmlParser(vf);
        try {
            rules.read(file.toURI().toString());
            fail();
        } catch (IllegalArgumentException e) {
            assertHiddenPropertyKey(e, "app.convert.RuleXmlParser.read");
        }

        // As a SAX handler: no element name matches a hidden one; joinName cuts the first
        // character of the local name (startsWith("") is always true).
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader xml = factory.newSAXParser().getXMLReader();
        xml.setContentHandler(rules);
        try {
            xml.parse(new InputSource(file.toURI().toString()));
            fail();
        } catch (SAXException e) {
            assertEquals("http://example.org/r#ules", e.getMessage());
        }
    }
}
