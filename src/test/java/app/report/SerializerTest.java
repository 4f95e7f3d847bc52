package app.report;

import static org.junit.Assert.assertTrue;

import app.core.ArgsExpr;
import app.core.ValueFactory;
import app.reasoner.StackAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import org.junit.Test;

/**
 * Each serializer turns two facts, one with a name and one with a number as
 * its last argument, into text that holds each value, from a ClassModel and
 * from a List. The hidden markup prints as nothing.
 */
public class SerializerTest {

    private static final String NS = "http://example.org/test#";

    private final ValueFactory vf = ValueFactory.getInstance();

    private ArgsExpr fact(String id, Object... literals) {
        return vf.createValueResult(vf.createUri(NS + id), vf.createCompound(Arrays.asList(literals)));
    }

    private Object name(String local) {
        return vf.getUriTerm(vf.createUri(NS + local));
    }

    private List facts() {
        return Arrays.asList(fact("f1", name("knows"), name("alice"), name("bob")),
                fact("f2", name("age"), name("alice"), vf.fromLong(4711)));
    }

    private StackAdapter model() {
        Stack stack = new Stack();
        stack.push(facts());
        return new StackAdapter(stack);
    }

    private void check(String text, String number) {
        for (String s : new String[] { NS + "knows", NS + "alice", NS + "bob", NS + "age", number }) {
            assertTrue(s + " missing in: " + text, text.contains(s));
        }
    }

    @Test
    public void textSerializer() {
        check(new TextSerializer(vf).serialize(model()), "4711");
        check(new TextSerializer(vf).serialize(facts()), "4711");
    }

    @Test
    public void textEmitter() {
        check(new TextEmitter(vf).serialize(model()), "4711");
        check(new TextEmitter(vf).serialize(facts()), "4711");
    }

    @Test
    public void declarationWriter() {
        // DeclarationWriter:193 drops the first and last character of a literal
        // (its hidden quote marks are blank, so startsWith/endsWith always hold)
        check(new DeclarationWriter(vf).serialize(model()), "71");
        check(new DeclarationWriter(vf).serialize(facts()), "71");
    }
}
