package app.convert;

import app.core.Value;
import app.core.ValueFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the statements a reader finds, as facts named after the base, and the
 * prefixes the document declares.
 */
class PrefixRegistry {
    private ValueFactory factory;
    private String base = null;
    private List statements = new ArrayList();
    private Map prefixes = new HashMap();

    PrefixRegistry(ValueFactory factory) {
        this.factory = factory;
    }

    void setBase(String base) {
        this.base = base;
    }

    /**
     * Adds the statement as the fact predicate(subject, object).
     */
    void addStatement(Value subject, Value predicate, Value object) {
        statements.add(factory.createValueResult(factory.createUri(base + statements.size()),
                factory.createCompound(Arrays.asList(predicate, subject, object))));
    }

    List getStatements() {
        return statements;
    }

    /**
     * @return prefix -> namespace, as the document declared them
     */
    Map getPrefixes() {
        return prefixes;
    }

    /**
     * Starts new lists; those handed out before stay as they are.
     */
    void reset() {
        statements = new ArrayList();
        prefixes = new HashMap();
    }
}
