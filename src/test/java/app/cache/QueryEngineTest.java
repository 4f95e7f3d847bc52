/*
 * Exercises forward chaining in QueryEngine from start to end. Each test adds facts and rules
 * built through one ValueFactory, runs the engine by loading an empty DefaultKnowledgeStore, and
 * checks the atoms it derived. Some tests also check the records behind derived facts, listener
 * calls, pattern queries and removal. The helpers atom, fact and rule turn short local names into
 * URIs under EX, so the tests read like plain logic. JUnit builds a new instance for each test
 * method, so each test starts with its own engine and no stored statements.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.core.ArgsExpr;
import app.core.AtomicFormula;
import app.core.Conjunction;
import app.core.Formula;
import app.core.Term;
import app.core.TreeNode;
import app.core.ValueFactory;
import app.reasoner.DefaultKnowledgeStore;
import app.reasoner.FirstEntryCollector;
import app.reasoner.LoadingErrorException;
import app.reasoner.Record;
import app.reasoner.ResultListener;
import app.reasoner.Store;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * Forward chaining through the engine, with facts and rules built by the factory.
 */
public class QueryEngineTest {

    /**
     * Namespace for every predicate, constant, fact id and rule id these tests build; a local name
     * such as "pab" becomes EX + "pab".
     */
    private static final String EX = "http://example.org/test#";

    private final ValueFactory vf = ValueFactory.newInstance();

    /**
     * The engine gets the same factory the helpers use, so its terms and the expected atoms come
     * from one source.
     */
    private final QueryEngine engine = new QueryEngine(vf);

    /**
     * Told facts parent(a, b) and parent(b, c); with the grandparent rule they yield one new atom,
     * grandparent(a, c), by binding ?x=a, ?y=b, ?z=c.
     */
    private final ArgsExpr pab = fact("pab", "parent", "a", "b");

    private final ArgsExpr pbc = fact("pbc", "parent", "b", "c");

    /**
     * Head grandparent(?x, ?z) with a two-atom body joined on the shared variable ?y.
     */
    private final TreeNode grandparent = rule("grandparent", atom("grandparent", "?x", "?z"),
            atom("parent", "?x", "?y"), atom("parent", "?y", "?z"));

    /** An atom; an argument "?v" is the variable v, any other a name. */
    private AtomicFormula atom(String predicate, String... args) {
        // The predicate comes first in the term list, followed by the arguments in order, and
        // createCompound takes the whole list.
        List<Term> literals = new ArrayList<Term>();
        literals.add(name(predicate));
        for (String a : args) {
            // A leading "?" marks a variable: "?x" drops the mark and becomes vf.getLiteral("x"),
            // the same term queryByPatternBindsTheVariable uses to look up its binding; "a"
            // becomes the name EX + "a".
            literals.add(a.startsWith("?") ? vf.getLiteral(a.substring(1)) : name(a));
        }
        return vf.createCompound(literals);
    }

    private Term name(String local) {
        return vf.getUriTerm(vf.createUri(EX + local));
    }

    private ArgsExpr fact(String id, String predicate, String... args) {
        // The id names the fact itself, apart from its atom; getRelation and removal later find
        // the fact by it.
        return vf.createValueResult(vf.createUri(EX + id), atom(predicate, args));
    }

    private TreeNode rule(String id, Formula head, Formula first, Formula second) {
        // A null second body atom gives a one-atom rule; otherwise the two atoms are wrapped in a
        // Conjunction. The head is passed before the body.
        return vf.createQuery(vf.createUri(EX + id), head, second == null ? first : new Conjunction(first, second));
    }

    /** Runs the engine and gives the atoms it derived. */
    private List<AtomicFormula> run() throws Exception {
        List<AtomicFormula> derived = new ArrayList<AtomicFormula>();
        // Loading an empty store still triggers the engine, and the returned collection holds only
        // what this call derived: secondRunAddsNothing gets an empty list back from the second
        // run.
        for (Object fact : engine.loadKnowledge(new DefaultKnowledgeStore()).getAll()) {
            derived.add(((ArgsExpr) fact).getAtom());
        }
        return derived;
    }

    @Test
    public void grandparentIsDerivedAndNothingMore() throws Exception {
        engine.addStatements(Arrays.asList(pab, pbc, grandparent));
        // Comparing lists demands exactly one derived atom, so no copy of a told fact or other
        // extra atom may appear.
        assertEquals(Arrays.asList(atom("grandparent", "a", "c")), run());
    }

    @Test
    public void joinOnSharedVariableGivesOnlyMatchingPairs() throws Exception {
        engine.addStatements(Arrays.asList(fact("f1", "likes", "ann", "tea"), fact("f2", "likes", "bob", "coffee"),
                fact("f3", "sells", "shop1", "tea"), fact("f4", "sells", "shop2", "juice"),
                rule("visits", atom("visits", "?x", "?s"), atom("likes", "?x", "?y"), atom("sells", "?s", "?y"))));
        // Only ann's tea matches shop1's tea on ?y; bob's coffee and shop2's juice share no value,
        // so the four facts yield one visits atom.
        assertEquals(Arrays.asList(atom("visits", "ann", "shop1")), run());
    }

    @Test
    public void negatedAtomHoldsBackTheHeadWhileItsFactIsStored() throws Exception {
        ArgsExpr blocked = fact("blocked", "blocked", "b");
        // the same atom, positive in one rule and negated in another
        engine.addStatements(Arrays.asList(pab, pbc, blocked, rule("known", atom("known", "?x"), atom("blocked", "?x"), null),
                rule("free", atom("free", "?x"), atom("parent", "?x", "?y"), atom("blocked", "?x").negate())));
        // Compared as sets, so the order in which the two rules fire does not matter.
        assertEquals(new HashSet<AtomicFormula>(Arrays.asList(atom("known", "b"), atom("free", "a"))), new HashSet<AtomicFormula>(run()));

        DefaultKnowledgeStore ks = new DefaultKnowledgeStore();
        ks.addRelation(blocked);
        // Removing the blocked fact lifts the negation, and the next run reports only free(b), the
        // atom the negated condition had held back.
        engine.removeKnowledge(ks);
        assertEquals(Arrays.asList(atom("free", "b")), run());
    }

    @Test
    public void secondRunAddsNothing() throws Exception {
        engine.addStatements(Arrays.asList(pab, pbc, grandparent));
        run();
        // Size after the first run, told and derived statements together; the second run must
        // neither return nor store anything new.
        int size = engine.getStatements().size();
        assertTrue(run().isEmpty());
        assertEquals(size, engine.getStatements().size());
    }

    @Test
    public void queryByPatternBindsTheVariable() throws Exception {
        engine.addStatements(Arrays.asList(pab, pbc, grandparent));
        run();
        // The constant c fixes the second argument and leaves ?x to be bound; one row with x = a
        // is expected.
        List rows = engine.queryByPattern(atom("grandparent", "?x", "c"));
        assertEquals(1, rows.size());
        // The row is keyed by the variable term, found again through vf.getLiteral("x").
        assertEquals(name("a"), ((Record) rows.get(0)).getBinding(vf.getLiteral("x")));
    }

    /**
     * dump(0) walks the record's left, right and value. Its hidden marker is ""
     * and always found, so it gives null for a derived fact: the walk is checked
     * on the record itself.
     */
    @Test
    public void proofOfDerivedFactReachesBothToldFacts() throws Exception {
        engine.addStatements(Arrays.asList(pab, pbc, grandparent));
        run();
        // The test relies on the derived fact being stored after the three told statements.
        ArgsExpr derived = (ArgsExpr) engine.getStatements().get(engine.getStatements().size() - 1);
        ArgsExpr proof = engine.getRelation(derived.getId());
        // getRelation by id returns the very same object, and its tree is the rule that produced
        // it.
        assertSame(derived, proof);
        assertSame(grandparent, proof.getTree());
        Record r = proof.getRecord();
        // The record's left and right hold the two parent facts in body order: pab matched the
        // first atom, pbc the second.
        assertEquals(Arrays.asList(pab, pbc), Arrays.asList(r.getLeft().getFormula(), r.getRight().getFormula()));
    }

    @Test
    public void listenerHearsEachDerivedFactOnce() throws Exception {
        final List<ArgsExpr> heard = new ArrayList<ArgsExpr>();
        // Only onRelation records anything; each derived fact should arrive here exactly once.
        engine.addListener(new ResultListener() {
            public void onStatus(String s) {
            }

            public void onRelation(ArgsExpr rel) {
                heard.add(rel);
            }

            public void inconsistencyFound(String s) {
            }
        });
        // Derivations: ancestor(a, b) and ancestor(b, c) from the first ancestor rule, ancestor(a,
        // c) from the recursive one, and grandparent(a, c), four in all.
        engine.addStatements(Arrays.asList(pab, pbc, grandparent,
                rule("ancestor", atom("ancestor", "?x", "?y"), atom("parent", "?x", "?y"), null),
                rule("ancestor2", atom("ancestor", "?x", "?z"), atom("ancestor", "?x", "?y"), atom("parent", "?y", "?z"))));
        List<AtomicFormula> derived = run();
        // The second run derives nothing, so the listener must not hear any fact a second time.
        run();
        assertEquals(4, derived.size());
        assertEquals(4, heard.size());
        for (int i = 0; i < heard.size(); i++) {
            // The listener hears facts in the same order that run returns them.
            assertEquals(derived.get(i), heard.get(i).getAtom());
        }
    }

    @Test
    public void variableTwiceMatchesEqualValuesThatAreDistinctObjects() throws Exception {
        // Two separate fromLong(7) calls: the repeated ?x in same(?x, ?x) must match by equal
        // value, not by object identity.
        ArgsExpr same = vf.createValueResult(vf.createUri(EX + "s"),
                vf.createCompound(Arrays.asList(name("same"), vf.fromLong(7), vf.fromLong(7))));
        engine.addStatements(Arrays.asList(same, rule("twin", atom("twin", "?x"), atom("same", "?x", "?x"), null)));
        assertEquals(Arrays.asList(vf.createCompound(Arrays.asList(name("twin"), vf.fromLong(7)))), run());
    }

    @Test
    public void rowsWithCollidingHashCodesDifferAndNoRowEqualsNull() {
        // newHandle gives an empty record that the test fills by hand.
        Record zero = QueryEngine.newHandle();
        zero.putBinding(vf.getLiteral("x"), vf.fromLong(0));
        Record minusOne = QueryEngine.newHandle();
        minusOne.putBinding(vf.getLiteral("x"), vf.fromLong(-1));
        // The test asserts that the records for 0 and -1 hash alike, so equals must tell them
        // apart by comparing their bindings.
        assertEquals(zero.hashCode(), minusOne.hashCode());
        assertFalse(zero.equals(minusOne));
        assertFalse(zero.equals(null));
    }

    @Test
    public void loadByUrlClosesTheDocument() throws Exception {
        File file = File.createTempFile("doc", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "some text".getBytes());
        try {
            // Loading by URL must fail on this text and still close the file it opened.
            engine.load(file.toURI().toString(), null);
            fail();
        } catch (LoadingErrorException e) {
            // the text format's keywords are hidden: every text is a parse error
        }
        // A descriptor still open on the temp file would show up as an entry under /proc/self/fd
        // that resolves to the file's canonical path.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(file.getCanonicalPath().equals(fd.getCanonicalPath()));
        }
    }

    @Test
    public void firstEntryOfAnEmptyMapIsNone() {
        // An empty map yields an empty collection, not null.
        assertTrue(new FirstEntryCollector().collect(new HashMap()).isEmpty());
    }

    @Test
    public void storeForgetsRemovedFactsAndEverythingOnReset() throws Exception {
        engine.addStatements(Arrays.asList(pab, pbc));
        DefaultKnowledgeStore ks = new DefaultKnowledgeStore();
        ks.addRelation(pab);
        // Removal takes a store holding the facts to drop; afterwards the fact's id no longer
        // resolves.
        engine.removeKnowledge(ks);
        assertNull(engine.getRelation(pab.getId()));

        // A Store over the engine; reset must drop both the relations and the declarations added
        // to it.
        Store store = ResourceCache.create(engine);
        store.addRelation(pbc);
        store.addDeclaration(grandparent);
        store.reset();
        assertNull(store.getRelation(pbc.getId()));
        assertFalse(store.containsDeclaration(grandparent));
        assertTrue(store.getRelations().isEmpty() && store.getDeclarations().isEmpty());
    }
}
