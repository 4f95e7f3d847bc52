package reasoner.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.cache.QueryEngine;
import app.core.ArgsExpr;
import app.core.AtomicFormula;
import app.core.Conjunction;
import app.core.Term;
import app.core.TreeNode;
import app.core.ValueFactory;
import app.reasoner.Record;
import app.text.QualifiedName;

import bratevel.app.Answer;
import bratevel.app.IReasoner;
import bratevel.app.Reasoner;
import bratevel.app.ReasonerFactory;
import bratevel.app.SwrlReasoner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import selvaria.app.BratevelShell;

/**
 * Each command, created and run as the shell runs it (begin, handle, reportTime) on a
 * SessionImpl over the default reasoner. Hidden message texts print as nothing.
 */
public class CommandTest {

    static final String NS = "http://example.org/family#";

    final ValueFactory vf = ValueFactory.getInstance();

    IReasoner reasoner;

    SessionImpl session;

    @Before
    public void setUp() {
        reasoner = ReasonerFactory.getInstance().createReasoner();
        session = new SessionImpl(reasoner, vf, new BratevelShell());
    }

    AtomicFormula atom(String predicate, String... terms) {
        List<Term> elements = new ArrayList<Term>();
        elements.add(vf.getUriTerm(vf.createUri(NS + predicate)));
        for (String t : terms) {
            elements.add(t.startsWith("?") ? vf.getLiteral(t.substring(1)) : vf.getUriTerm(vf.createUri(NS + t)));
        }
        return vf.createCompound(elements);
    }

    /** Tells parent(alice,bob), parent(bob,carol) and the grandparent rule. */
    void tellFamily() throws Exception {
        TreeNode rule = vf.createQuery(vf.createUri(NS + "grandparentRule"), atom("grandparent", "?x", "?z"),
                new Conjunction(atom("parent", "?x", "?y"), atom("parent", "?y", "?z")));
        session.getReasoner().tell(Arrays.asList(
                vf.createValueResult(vf.createUri(NS + "f1"), atom("parent", "alice", "bob")),
                vf.createValueResult(vf.createUri(NS + "f2"), atom("parent", "bob", "carol")), rule));
    }

    /** Runs the command as the shell does and returns what it printed. */
    String run(Command cmd) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(printed, true));
            cmd.begin(session);
            cmd.handle(session);
            cmd.reportTime(session);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    /**
     * ListCommand prints each item that lacks a hidden marker (ListCommand.java, `line.indexOf(decode("")) == -1`);
     * the empty marker is in every line, so it prints no item, only its count line, 0.
     */
    @Test
    public void listPrintsOnlyItsCount() throws Exception {
        tellFamily();
        assertEquals("0\n", run(new ListCommand(1)));
        assertEquals("0\n", run(new ListCommand(0)));
        assertEquals("0\n", run(new ListCommand(2)));
        assertEquals(2, session.getReasoner().getFactSize());
    }

    @Test
    public void namespaceSetsPrefixAndBase() {
        run(new NamespaceCommand("ex", "http://example.org/ex#"));
        assertEquals("http://example.org/ex#", session.getReasoner().getPrefixMap().get("ex"));
        assertEquals("http://example.org/ex#", session.getNamespaces().get("ex"));
        run(new NamespaceCommand("", NS));
        assertEquals(NS, session.getReasoner().getBaseNamespace());
    }

    @Test
    public void proofPrintsWhatTheReasonerGives() throws Exception {
        tellFamily();
        session.getReasoner().silentRun();
        ArgsExpr derived = null;
        for (Object f : session.getReasoner().getFacts()) {
            if (((ArgsExpr) f).getFunctionName().endsWith("grandparent")) {
                derived = (ArgsExpr) f;
            }
        }
        // the derived fact's proof text is null (hidden marker in ArgsExpr.dump): the command says so, naming the fact
        String proof = run(new ProofCommand(derived.getId()));
        assertEquals(derived.getId() + "\n", proof);
        // a told fact's proof is the fact itself
        String told = run(new ProofCommand(NS + "f1"));
        assertTrue(told, told.contains(NS + "alice") && told.contains(NS + "bob"));
        // a name without ':', '/' or '#' is taken in the base namespace
        session.addNamespace("", NS);
        String none = run(new ProofCommand("noSuchFact"));
        assertTrue(none, none.contains(NS + "noSuchFact") && !none.contains("f1"));
    }

    @Test
    public void loadClassAddsTypeFact() throws Exception {
        run(new LoadClassCommand("java.util.ArrayList"));
        assertEquals(1, session.getReasoner().getFactSize());
        assertTrue(session.getReasoner().getFacts().get(0).toString().contains("ArrayList"));
    }

    @Test
    public void tellHandsTheTextToTheReasoner() {
        // the keywords of the default text format are hidden: the text does not parse,
        // and the command prints the parser's message
        String printed = run(new TellCommand("fact f1 : parent(alice, bob) ."));
        assertTrue(printed, printed.trim().length() > 0);
        assertEquals(0, session.getReasoner().getFactSize());
    }

    @Test
    public void queryPrintsTheAnswers() throws Exception {
        // with the default reasoner the query text does not parse (hidden keywords): one "no answer" line
        tellFamily();
        assertEquals("\n", run(new QueryCommand("grandparent(?x, ?z)")));
        // a reasoner that answers: the command prints the count and each binding
        final List<String> asked = new ArrayList<String>();
        session.setReasoner(new Reasoner() {
            public Answer ask1(String query) {
                asked.add(query);
                Record r = QueryEngine.newHandle();
                r.putBinding(vf.getLiteral("x"), vf.getUriTerm(vf.createUri(NS + "alice")));
                return new Answer(Arrays.asList(r), false) {
                };
            }
        });
        String printed = run(new QueryCommand("grandparent(?x, ?z)"));
        assertEquals(Arrays.asList("grandparent(?x, ?z)"), asked);
        assertTrue(printed, printed.startsWith("1\n1") && printed.contains("x=" + NS + "alice"));
    }

    @Test
    public void infoPrintsFactAndRuleCounts() throws Exception {
        tellFamily();
        String printed = run(new InfoCommand());
        assertTrue(printed, printed.contains("2 facts, 1 rules"));
    }

    static final String RDF = "<?xml version=\"1.0\"?>\n"
            + "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:fam=\"" + NS + "\">\n"
            + "  <rdf:Description rdf:about=\"" + NS + "carol\"><fam:parent rdf:resource=\"" + NS + "dave\"/></rdf:Description>\n"
            + "</rdf:RDF>\n";

    @Test
    public void loadClimbsTheLadderKeepingFacts() throws Exception {
        File f = File.createTempFile("family", ".rdf");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write(RDF);
        w.close();
        tellFamily();
        // an unknown profile is refused with a message naming it
        String refused = run(new LoadCommand("noSuchProfile", f.toURI().toString()));
        assertTrue(refused, refused.contains("noSuchProfile"));
        assertTrue(session.getReasoner() == reasoner);
        // the first hidden profile name (empty once unhidden) is SWRL RDF: the reasoner becomes
        // the SWRL one, keeps the told facts and reads the file; the command counts the new statement
        String loaded = run(new LoadCommand("", f.toURI().toString()));
        assertTrue(session.getReasoner() instanceof SwrlReasoner);
        assertEquals(3, session.getReasoner().getFactSize());
        assertEquals("1\n", loaded);
        // another session's fresh default reasoner climbs again
        session = new SessionImpl(ReasonerFactory.getInstance().createReasoner(), vf, new BratevelShell());
        run(new LoadCommand("", f.toURI().toString()));
        assertTrue(session.getReasoner() instanceof SwrlReasoner);
        assertEquals(1, session.getReasoner().getFactSize());
    }

    /** The shell takes each line as a tell (its command words are hidden) and ends at end of input. */
    @Test(timeout = 20000)
    public void shellHandlesEachLineAndEndsAtEndOfInput() {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream("hello world\n".getBytes()));
            System.setOut(new PrintStream(printed, true));
            new BratevelShell().run();
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("found 'world'"));
    }

    @Test
    public void silentRunPrintsDerivedFactsAndCount() throws Exception {
        tellFamily();
        String printed = run(new SilentRunCommand(100, session));
        assertTrue(printed, printed.contains("grandparent") && printed.contains("1"));
        assertEquals(3, session.getReasoner().getFactSize());
    }

    @Test
    public void optionsSetTheSessionFlags() {
        OptionsCommand opts = new OptionsCommand();
        opts.setShowRules(true);
        opts.setShowFacts(true);
        run(opts);
        assertTrue(session.isVerbose() && session.isTracing() && !session.isTraced());
        OptionsCommand trace = new OptionsCommand();
        trace.setShowTrace(true);
        run(trace);
        assertTrue(!session.isVerbose() && !session.isTracing() && session.isTraced());
    }

    @Test
    public void printAndNoOp() {
        QualifiedName name = vf.createUri(NS + "alice");
        assertTrue(run(new PrintCommand(name)).contains(NS + "alice"));
        assertEquals("", run(new NoOpCommand()));
    }
}
