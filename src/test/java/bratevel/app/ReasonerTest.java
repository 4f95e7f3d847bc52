/*
 * JUnit tests that run the same scenarios against every reasoner kind the factory makes, and
 * against ReasonerApp. The helpers build terms through the shared ValueFactory: atom makes a
 * predicate term, fact gives it an id, rule joins two parent atoms. told loads two facts and the
 * rule, and derived finds the grandparent fact afterwards. printed and rdfFile let the ReasonerApp
 * test compare console output and load an RDF file from disk.
 */
package bratevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.core.ArgsExpr;
import app.core.AtomicFormula;
import app.core.Conjunction;
import app.core.Term;
import app.core.TreeNode;
import app.core.ValueFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * Each of the six reasoners from ReasonerFactory: told facts and a rule give the derived
 * fact, its proof, the listener calls, the namespaces, Java objects; and ReasonerApp.
 */
public class ReasonerTest {

    static final String NS = "http://example.org/family#";

    final ValueFactory vf = ValueFactory.getInstance();

    /**
     * Each call builds six new reasoners, in the order plain, OWL DL, OWL Full, SWRL, OWL DL TrH,
     * OWL DL TrM, so tests that loop over kinds() start from empty state.
     */
    static List<IReasoner> kinds() {
        ReasonerFactory f = (ReasonerFactory) ReasonerFactory.getInstance();
        return Arrays.asList(f.createReasoner(), f.createOwlDlReasoner(), f.createOwlFullReasoner(),
                f.createSwrlReasoner(), f.createOwlDlTrHReasoner(), f.createOwlDlTrMReasoner());
    }

    /** An atom; a term that starts with '?' is a variable, any other a URI. */
    AtomicFormula atom(String predicate, String... terms) {
        // Element 0 is the predicate URI, then one term per argument: "?x" becomes the literal "x"
        // and "bob" becomes the URI NS+"bob".
        List<Term> elements = new ArrayList<Term>();
        elements.add(vf.getUriTerm(vf.createUri(NS + predicate)));
        for (String t : terms) {
            elements.add(t.startsWith("?") ? vf.getLiteral(t.substring(1)) : vf.getUriTerm(vf.createUri(NS + t)));
        }
        return vf.createCompound(elements);
    }

    ArgsExpr fact(String id, String s, String o) {
        // The id NS+id is the key that getProof looks up later, for example NS+"f1".
        return vf.createValueResult(vf.createUri(NS + id), atom("parent", s, o));
    }

    /** parent(?x,?y) and parent(?y,?z) give grandparent(?x,?z). */
    TreeNode rule() {
        // The shared variable ?y joins the two body atoms, so parent(alice,bob) and
        // parent(bob,carol) yield grandparent(alice,carol), tagged with this rule's id.
        return vf.createQuery(vf.createUri(NS + "grandparentRule"), atom("grandparent", "?x", "?z"),
                new Conjunction(atom("parent", "?x", "?y"), atom("parent", "?y", "?z")));
    }

    /** Tells two facts and the rule. */
    IReasoner told(IReasoner r) throws Exception {
        // Two facts and one rule, so before a run getFactSize is 2 and getRuleSize is 1.
        r.tell(Arrays.asList(fact("f1", "alice", "bob"), fact("f2", "bob", "carol"), rule()));
        return r;
    }

    /**
     * Returns the first fact whose function name ends in "grandparent", or null, which is how a
     * missing derivation shows up in the tests.
     */
    static ArgsExpr derived(IReasoner r) {
        for (Iterator i = r.getFacts().iterator(); i.hasNext();) {
            ArgsExpr f = (ArgsExpr) i.next();
            if (f.getFunctionName().endsWith("grandparent")) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void runDerivesAndSerializesInEachMode() throws Exception {
        // Two named modes plus four raw byte values, tried on each of the six kinds, for 36 runs.
        byte[] modes = { IReasoner.ANSWER_IN_TEXT, IReasoner.ANSWER_IN_XML, 0, 1, 2, 4 };
        for (int k = 0; k < 6; k++) {
            for (byte mode : modes) {
                // kinds() is called again on each pass, so no reasoner carries facts derived under
                // an earlier mode.
                IReasoner r = told(kinds().get(k));
                r.setSerializationMode(mode);
                String result = r.run();
                String what = r.getClass().getSimpleName() + " mode " + mode;
                assertNotNull(what, result);
                // "carol" appears in both the told fact parent(bob,carol) and the derived
                // grandparent(alice,carol).
                assertTrue(what + ": " + result, result.contains("carol"));
                assertNotNull(what, derived(r));
                assertTrue(what, derived(r).toString().contains(NS + "alice"));
            }
        }
    }

    @Test
    public void factsRulesAndSizes() throws Exception {
        for (IReasoner r : kinds()) {
            told(r);
            assertEquals(2, r.getFactSize());
            assertEquals(1, r.getRuleSize());
            assertEquals(1, r.getRules().size());
            assertTrue(r.getRules().get(0) instanceof TreeNode);
            r.silentRun();
            // The count goes from 2 to 3 because the run adds exactly the one grandparent fact,
            // while the rule count stays at 1.
            assertEquals(3, r.getFactSize());
            List facts = r.getFacts();
            // The caller can grow the returned list to 4, yet a fresh getFacts still gives 3, so
            // adding to the returned list does not change the reasoner's own facts.
            facts.addAll(r.getRules());
            assertEquals(4, facts.size());
            assertEquals(3, r.getFacts().size());
        }
    }

    /**
     * The derived fact rests on both told facts (its record), but its proof text is null: ArgsExpr.dump
     * returns null when the text holds a hidden marker (ArgsExpr.java, `indexOf(S("")) != -1`), and the
     * empty marker is in every text. A told fact has no record: its proof is the fact itself.
     */
    @Test
    public void proofOfDerivedFactAndUnknownId() throws Exception {
        for (IReasoner r : kinds()) {
            told(r).silentRun();
            ArgsExpr d = derived(r);
            assertEquals(NS + "grandparentRule", d.getTree().getId());
            String restsOn = d.getRecord().flatten().toString();
            assertTrue(restsOn, restsOn.contains(NS + "f1") && restsOn.contains(NS + "f2"));
            assertNull(r.getProof(d.getId()));
            String told = r.getProof(NS + "f1");
            assertTrue(told, told.contains(NS + "alice") && told.contains(NS + "bob"));
            assertNull(r.getProof(NS + "noSuchFact"));
        }
    }

    /**
     * Logs each callback in order as a tagged string, so a test can check both the order and the
     * count of notifications.
     */
    static class Recorder implements IReasonerListener {
        List<String> heard = new ArrayList<String>();

        public void factDerived(String factInText) {
            heard.add("derived " + factInText);
        }

        public void factDerived(boolean asserted, List factKIF) {
            heard.add("derived list " + asserted + " " + factKIF.size());
        }

        public void inconsistencyFound(String opStackInText) {
            heard.add("inconsistency " + opStackInText);
        }

        public void tell(String factInText) {
            heard.add("tell " + factInText);
        }
    }

    @Test
    public void listenersHearTellAndDerivedUntilRemoved() throws Exception {
        for (IReasoner r : kinds()) {
            Recorder rec = new Recorder();
            r.addListener(rec);
            told(r).run();
            String heard = rec.heard.toString();
            // Four entries: one tell per told fact (the rule brings none), then a text derived
            // call and a list derived call for the single grandparent fact.
            assertEquals(heard, 4, rec.heard.size());
            assertTrue(heard, rec.heard.get(0).startsWith("tell ") && rec.heard.get(0).contains("alice"));
            assertTrue(heard, rec.heard.get(1).startsWith("tell ") && rec.heard.get(1).contains("carol"));
            assertTrue(heard, rec.heard.get(2).startsWith("derived ") && rec.heard.get(2).contains("grandparent"));
            assertTrue(heard, rec.heard.get(3).startsWith("derived list true"));
            r.removeListener(rec);
            // parent(carol,dave) would let a run derive grandparent(bob,dave), so the unchanged
            // count of 4 shows that the removed listener hears nothing.
            r.tell(Arrays.asList(fact("f3", "carol", "dave")));
            r.run();
            assertEquals(4, rec.heard.size());
        }
    }

    @Test
    public void tellTextKeepsTheParserErrorAsCause() {
        try {
            // The text goes through the default text parser and fails; the wrapping
            // ReasonerException must carry the parser error and its message.
            kinds().get(0).tell("parent(alice, bob)");
            fail();
        } catch (ReasonerException e) {
            assertNotNull(e.getCause());
            assertEquals(e.getMessage(), e.getCause().getMessage());
        }
    }

    @Test
    public void forgetLeavesNoFacts() throws Exception {
        for (IReasoner r : kinds()) {
            told(r).run();
            // After the run there are 3 facts and 1 rule; forget must drop told and derived facts
            // and the rule alike.
            r.forget();
            assertEquals(0, r.getFactSize());
            assertEquals(0, r.getRuleSize());
            assertTrue(r.getFacts().isEmpty());
        }
    }

    @Test
    public void namespacePrefixComesBack() {
        for (IReasoner r : kinds()) {
            r.setNamespacePrefix("fam", NS);
            r.setBaseNamespace(NS);
            assertEquals(NS, r.getPrefixMap().get("fam"));
            assertEquals(NS, r.getBaseNamespace());
        }
    }

    @Test
    public void addObjectAddsItsTypeFact() {
        for (IReasoner r : kinds()) {
            // On a fresh reasoner the object gives exactly one fact, and its text names the
            // object's class.
            r.addObject(new StringBuilder("x"));
            assertEquals(1, r.getFactSize());
            ArgsExpr typeFact = (ArgsExpr) r.getFacts().get(0);
            assertTrue(typeFact.toString(), typeFact.toString().contains("StringBuilder"));
        }
    }

    /**
     * The same two parent statements as f1 and f2, written as RDF, so reading it adds two facts.
     */
    static final String RDF = "<?xml version=\"1.0\"?>\n"
            + "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:fam=\"" + NS + "\">\n"
            + "  <rdf:Description rdf:about=\"" + NS + "alice\"><fam:parent rdf:resource=\"" + NS + "bob\"/></rdf:Description>\n"
            + "  <rdf:Description rdf:about=\"" + NS + "bob\"><fam:parent rdf:resource=\"" + NS + "carol\"/></rdf:Description>\n"
            + "</rdf:RDF>\n";

    static String rdfFile() throws Exception {
        // The file is removed when the JVM exits, and its file: URI is returned because the
        // loaders take a URL.
        File f = File.createTempFile("family", ".rdf");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write(RDF);
        w.close();
        return f.toURI().toString();
    }

    /** Runs the job and returns what it printed on System.out and System.err. */
    static String printed(Runnable job) {
        // The original streams are restored in finally so a failing job never leaves later tests
        // writing into the buffer; autoflush puts all output in the buffer before toString.
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(printed, true));
            System.setErr(new PrintStream(printed, true));
            job.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString();
    }

    @Test
    public void reasonerAppLoadsThroughOwlAndPrintsTheRun() throws Exception {
        final String url = rdfFile();
        // The constructor argument picks the reasoner: 0 gives Reasoner, 1 gives OwlDlTrMReasoner,
        // 2 gives SwrlReasoner.
        assertEquals(Reasoner.class, new ReasonerApp(0).reasoner.getClass());
        assertEquals(SwrlReasoner.class, new ReasonerApp(2).reasoner.getClass());
        final ReasonerApp other = new ReasonerApp(0);
        // Each use method replaces the app's reasoner field in place.
        other.useOwlDlReasoner();
        assertEquals(OwlDlReasoner.class, other.reasoner.getClass());
        other.useSwrlReasoner();
        assertEquals(SwrlReasoner.class, other.reasoner.getClass());
        // loadFacts skips a blank text and reads any other through the default text format
        assertEquals("", printed(() -> other.loadFacts(" ")));
        // A URL read as default-format text fails, and the printed report names
        // LoadingErrorException.
        assertTrue(printed(() -> other.loadFacts(url)).contains("LoadingErrorException"));

        final ReasonerApp app = new ReasonerApp(1);
        assertEquals(OwlDlTrMReasoner.class, app.reasoner.getClass());
        // the OWL reader reads both triples; with the rule told, the run derives from them
        int told = app.reasoner.getFactSize();
        // A successful OWL load prints nothing and adds the file's two statements to whatever
        // count was there before.
        assertEquals("", printed(() -> app.loadFactsAt(IReasoner.OWL, url)));
        assertEquals(told + 2, app.reasoner.getFactSize());
        // The rule is told after loading, so the run joins the two loaded triples into a
        // grandparent fact.
        app.reasoner.tell(Arrays.asList(rule()));
        assertTrue(app.runReasoner().contains(NS + "grandparent"));

        // each SWRL RDF resource goes into the one SWRL reasoner, keeping what was loaded before
        final ReasonerApp swrl = new ReasonerApp(2);
        swrl.reasoner.tell(Arrays.asList(fact("f3", "carol", "dave")));
        int first = swrl.reasoner.getFactSize();
        swrl.useSwrlReasoner();
        printed(() -> swrl.loadFactsAt(IReasoner.SWRLRDF, url));
        // With f3 told first, the count goes from 1 to 3, so switching to SWRL on an app that
        // already uses it keeps the same reasoner.
        assertEquals(first + 2, swrl.reasoner.getFactSize());

        // the batch runner reads the file without a reader error; with no rule its run's result is empty
        String text = printed(() -> ReasonerApp.main(new String[] { url }));
        assertTrue(text, text.contains(url));
        assertTrue(text, !text.contains("OntologyReader.read"));
        // The two closing separators end the output that main prints for the URL.
        assertTrue(text, text.endsWith(System.lineSeparator() + System.lineSeparator()));
    }
}
