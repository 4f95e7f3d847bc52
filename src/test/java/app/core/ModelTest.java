/*
 * Checks the core term model built through the shared ValueFactory. Atoms and facts compare by
 * content, and rules substitute bindings into their heads without changing the original atom.
 * Negation marks an atom, and marked conjunctions negate by De Morgan. Dates and Insets durations
 * add and subtract, and a nested function call is not run while an argument is unbound. name()
 * puts a local name under one namespace, and atom() takes the predicate as its first term.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.value.DateTimeValue;
import app.value.DateValue;
import app.value.Insets;
import app.text.QualifiedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import query.algebra.function.NodeCache;

import org.junit.Test;

public class ModelTest {

	private final ValueFactory vf = ValueFactory.getInstance();

	private Term name(String s) {
		return vf.getUriTerm(vf.createUri("http://example.org/" + s));
	}

	private AtomicFormula atom(Term... literals) {
		return vf.createCompound(Arrays.asList(literals));
	}

	@Test
	public void factsPrintAndCompareByContent() {
		// Two atoms built apart from equal parts must be equal, hash alike and print alike; the
		// arity counts the arguments after the predicate, three here.
		AtomicFormula a1 = atom(name("parent"), name("a"), vf.fromLong(7), vf.stringValue("x"));
		AtomicFormula a2 = atom(name("parent"), name("a"), vf.fromLong(7), vf.stringValue("x"));
		assertTrue(a1.isGround());
		assertEquals(a1, a2);
		assertEquals(a1.hashCode(), a2.hashCode());
		assertEquals(a1.toString(), a2.toString());
		assertEquals(3, a1.getArity());
		assertNotEquals(a1, atom(name("parent"), name("b"), vf.fromLong(7), vf.stringValue("x")));

		ArgsExpr f1 = vf.createValueResult(vf.createUri("http://example.org/f1"), a1);
		ArgsExpr f2 = vf.createValueResult(vf.createUri("http://example.org/f2"), a2);
		// Facts with different ids share an index key, which is the atom's text, so the key groups
		// facts by content.
		assertEquals(f1.getIndexKey(), f2.getIndexKey());
		assertEquals(a1.toString(), f1.getIndexKey());
		assertEquals("http://example.org/f1", f1.getId());
		assertTrue(f1.toString().contains(a1.toString()));
	}

	@Test
	public void ruleSubstitutesBindingsIntoHead() {
		Atom x = vf.getLiteral("x");
		AtomicFormula head = atom(name("grand"), x);
		AtomicFormula body = atom(name("parent"), x);
		assertFalse(head.isGround());
		TreeNode rule = vf.createQuery(vf.createUri("http://example.org/r"), head, body);
		// The rule keeps its body as left and its head as right, the reverse of the createQuery
		// argument order.
		assertEquals(body, rule.getLeft());
		assertEquals(head, rule.getRight());

		// Binding x to a yields a ground atom, while head stays non-ground afterwards, so
		// substitute leaves its receiver unchanged.
		Formula fact = rule.getRight().substitute(Collections.singletonMap(x, name("a")));
		assertTrue(((AtomicFormula) fact).isGround());
		assertEquals(atom(name("grand"), name("a")), fact);
		assertFalse(head.isGround());

		Formula both = new Conjunction(head, body).substitute(Collections.singletonMap(x, name("b")));
		// Once x is bound both atoms are ground and the conjunction is satisfied; with x unbound
		// it is not.
		assertTrue(both.isSatisfied());
		assertFalse(new Conjunction(head, body).isSatisfied());
	}

	@Test
	public void negatedAtomDiffersFromItsPositive() {
		AtomicFormula positive = atom(name("p"), name("a"));
		AtomicFormula negated = (AtomicFormula) atom(name("p"), name("a")).negate();
		assertTrue(negated.isNegated());
		assertNotEquals(positive, negated);
		Atom x = vf.getLiteral("x");
		// Substituting into a negated atom keeps the negation, so the result equals the ground
		// atom negated.
		Formula bound = ((AtomicFormula) atom(name("p"), x).negate()).substitute(Collections.singletonMap(x, name("a")));
		assertEquals(negated, bound);
	}

	@Test
	public void dateAndDurationAddAndSubtract() {
		DateValue day = new DateValue(2020, 1, 10);
		// DateValue months count from 1 while GregorianCalendar's count from 0; the expected value
		// lies one month and five days later, and subtracting the same Insets returns the start.
		Period later = day.plus(new Insets(0, 1, 5, 0, 0, 0));
		assertEquals(new GregorianCalendar(2020, 1, 15).getTime(), later.getDate());
		assertEquals(day.getDate(), later.minus(new Insets(0, 1, 5, 0, 0, 0)).getDate());
		assertEquals(later.getDate(), later.getValue());

		DateTimeValue moment = new DateTimeValue(new GregorianCalendar(2020, 0, 10, 22, 30).getTime());
		// Adding 3 hours 15 minutes to 22:30 crosses midnight to 01:45 the next day; difference
		// gives back 3 hours and 15 minutes.
		Period next = moment.plus(new Insets(0, 0, 0, 3, 15, 0));
		Calendar c = new GregorianCalendar(2020, 0, 11, 1, 45);
		assertEquals(c.getTime(), next.getDate());
		Bounds gap = next.difference(moment);
		assertEquals(3, gap.getHours());
		assertEquals(15, gap.getMinutes());
		// Insets add field by field: 2 plus 3 in the same field gives 5.
		assertEquals(new Insets(0, 0, 5, 0, 0, 0), new Insets(0, 0, 2, 0, 0, 0).plus(new Insets(0, 0, 3, 0, 0, 0)));
	}

	private LiteralBuilder function(QualifiedName name, final List<Object> calls) {
		// The function records each argument list it receives and returns 1, so a test can tell
		// whether it ran.
		return vf.createFunction(name, "t", new ArrayList(), new Function() {
			public String getName() {
				return "f";
			}

			public Object call(List args) {
				calls.add(args);
				return vf.fromLong(1);
			}
		}, "f");
	}

	@Test
	public void entryIsKeptUnderItsName() {
		QualifiedName name = vf.createUri("http://example.org/entries#e");
		// The same name gives back the identical entry, compared with == rather than equals.
		assertTrue(vf.getEntry(name) == vf.getEntry(name));
	}

	@Test
	public void nestedCallWithUnboundVariableIsNotCalled() throws Exception {
		List<Object> calls = new ArrayList<Object>();
		Compound inner = new Compound(function(vf.createUri("http://example.org/fn#inner"), calls),
				Arrays.asList(vf.getLiteral("y")));
		Compound outer = new Compound(function(vf.createUri("http://example.org/fn#outer"), calls), Arrays.asList(inner));
		// The inner call has the unbound ?y, so the outer call evaluates to null and neither
		// function body runs.
		assertNull(outer.evaluate(Collections.emptyMap()));
		assertTrue(calls.isEmpty());
	}

	@Test
	public void renamedFunctionTakesItsNewNameUnderTheFirstAlias() {
		// Two prefixes are stored for one namespace; the qualified name uses the first, "named".
		NodeCache.getInstance().store("http://example.org/named#", "named");
		NodeCache.getInstance().store("http://example.org/named#", "other");
		LiteralBuilder f = function(vf.createUriWithNamespace("http://example.org/named#", "f"), new ArrayList<Object>());
		assertEquals("named:f", f.getQualifiedName());
		// Renaming keeps the prefix and swaps only the local part.
		f.setLocalName("g");
		assertEquals("named:g", f.getQualifiedName());
	}

	@Test
	public void negatedMarkedConjunctionHoldsNegatedTerms() {
		Conjunction both = new Conjunction(new Disjunction(atom(name("p")), atom(name("q"))), atom(name("r")));
		// By De Morgan, not((p or q) and r) becomes (not p and not q) or not r: a disjunction with
		// a Conjunction on the left and a negated atom on the right.
		both.mark();
		Disjunction negated = (Disjunction) both.negate();
		assertTrue(negated.getLeft() instanceof Conjunction);
		assertTrue(((AtomicFormula) negated.getRight()).isNegated());
	}
}
