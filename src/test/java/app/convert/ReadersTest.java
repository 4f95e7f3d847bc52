package app.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.core.ArgsExpr;
import app.core.ValueFactory;
import app.reasoner.LoadingErrorException;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.io.Writer;
import java.util.List;

import org.junit.Test;

/**
 * Each reader over a small document, past the System.setProperty of its hidden (empty) key.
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

    /** RDF/XML: each triple a fact predicate(subject, object), named after the document. */
    @Test
    public void ontologyReaderOverRdfXml() throws Exception {
        OntologyReader reader = new OntologyReader(vf);
        List facts = reader.read(new StringReader(RDF), "http://example.org/doc");
        assertEquals(2, facts.size());
        ArgsExpr first = (ArgsExpr) facts.get(0);
        assertEquals("http://example.org/p(http://example.org/a, http://example.org/b)", first.getAtom().toString());
        assertEquals("http://example.org/doc#0", first.getId());
        assertEquals("http://example.org/doc#", reader.getBaseNamespace());
        assertEquals("http://example.org/", reader.getPrefixMap().get("ex"));
        // the default namespace is registered under a generated prefix: a hidden (empty) stem and a number
        assertTrue(reader.getPrefixMap().containsValue("http://example.org/doc#"));
    }

    @Test
    public void ontologyReaderOverTurtle() throws Exception {
        OntologyReader reader = new OntologyReader(vf);
        reader.setTurtle(true);
        List facts = reader.read(new StringReader(TURTLE), "http://example.org/doc");
        assertEquals(1, facts.size());
        assertEquals("http://example.org/p(http://example.org/a, http://example.org/b)",
                ((ArgsExpr) facts.get(0)).getAtom().toString());
        assertEquals("http://example.org/", reader.getPrefixMap().get("ex"));
    }

    /** Reading by URL closes the document it opened (Rio's Turtle parser leaves it open). */
    @Test
    public void ontologyReaderClosesTheDocumentItOpens() throws Exception {
        File file = File.createTempFile("doc", ".ttl");
        file.deleteOnExit();
        Writer w = new FileWriter(file);
        w.write(TURTLE);
        w.close();
        OntologyReader reader = new OntologyReader(vf);
        reader.setTurtle(true);
        assertEquals(1, reader.read(file.toURI().toString()).size());
        File[] fds = new File("/proc/self/fd").listFiles();
        for (int i = 0; fds != null && i < fds.length; i++) {
            assertFalse(file.getCanonicalPath().equals(fds[i].getCanonicalPath()));
        }
    }

    @Test
    public void ruleXmlParserOverAFile() throws Exception {
        File file = File.createTempFile("rules", ".xml");
        file.deleteOnExit();
        Writer w = new FileWriter(file);
        w.write("<?xml version=\"1.0\"?>\n<rules xmlns=\"http://example.org/r#\"><rule/></rules>\n");
        w.close();
        // past the hidden parser property, no element name matches a hidden one; joinName cuts
        // the first character of the local name (startsWith("") is always true)
        try {
            new RuleXmlParser(vf).read(file.toURI().toString());
            fail();
        } catch (LoadingErrorException e) {
            assertEquals("http://example.org/r#ules", e.getMessage());
        }
    }
}
