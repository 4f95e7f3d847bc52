package app.report;

import static org.junit.Assert.assertEquals;

import app.cache.QueryEngine;
import app.core.ValueFactory;
import app.reasoner.Record;

import java.util.Arrays;

import org.junit.Test;

/**
 * Each formatter takes two answers with two bindings. Its skip marker is a
 * hidden text that comes back empty, and every bindings text holds the empty
 * text (EntryListFormatter:19, WrappedListFormatter:19), so every answer is
 * skipped; the hidden separators and tags print as nothing.
 */
public class FormatterTest {

    private final ValueFactory vf = ValueFactory.getInstance();

    private Record answer(String name, long age) {
        Record r = QueryEngine.newHandle();
        r.putBinding(vf.getLiteral("x"), vf.getUriTerm(vf.createUri("http://example.org/test#" + name)));
        r.putBinding(vf.getLiteral("y"), vf.fromLong(age));
        return r;
    }

    @Test
    public void everyAnswerCarriesTheEmptyMarker() {
        for (ListFormatter f : new ListFormatter[] { new EntryListFormatter(), new WrappedListFormatter() }) {
            assertEquals("", f.format(Arrays.asList(answer("alice", 4711), answer("bob", 815)), true));
            assertEquals("", f.format(Arrays.asList(), true));
        }
    }
}
