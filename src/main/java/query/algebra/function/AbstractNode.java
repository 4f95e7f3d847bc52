/*
 * Base node that keeps a parent link, a required qualified-name source, a label and a lazily built
 * qualified-name string. Namespace, prefix and local name all come from the source.
 * getQualifiedName joins a label found in NodeCache with the local name, and structure methods are
 * left to subclasses.
 */
package query.algebra.function;

import app.text.Assert;
import app.text.QualifiedName;

import java.util.List;

public abstract class AbstractNode implements Node {

    private Node parent;
    private final QualifiedName source;
    private String label;
    private String cachedName;

    /**
     * The source goes through Assert.check because the name getters dereference it on every call.
     * setParent is overridable, so an override runs here before the subclass fields are
     * initialised.
     */
    public AbstractNode(QualifiedName source) {
        Assert.check(source != null);

        this.source = source;

        setParent(null);
    }

    public AbstractNode(QualifiedName source, Node parent) {
        Assert.check(source != null);
        this.source = source;
        setParent(parent);
    }

    @Override
    public abstract boolean hasChildren();

    @Override
    public abstract List childList();

    @Override
    public abstract void addChild(Node node);

    @Override
    public abstract short getType();

    @Override
    public void setParent(Node node) {
        parent = node;
    }

    @Override
    public Node getParent() {
        return parent;
    }

    @Override
    public String getNamespace() {
        return source.getUri();
    }

    @Override
    public String getPrefix() {
        return source.getNamespace();
    }

    @Override
    public String getLocalName() {
        return source.getLocalNamePart();
    }

    /**
     * With a label ex and local name item the result is ex:item, which is cached for later calls.
     * When NodeCache has no label for the prefix, the namespace is returned and nothing is cached,
     * so the lookup repeats on the next call.
     */
    public String getQualifiedName() {
        String result;

        result = cachedName;

        if (!skipChecks) {
            if (result == null) {
                String prefixLabel = NodeCache.getInstance().forwardLookup(getPrefix());
                if (prefixLabel == null) {
                    // no label registered for the prefix: fall back to the namespace
                    return getNamespace();
                }
                cachedName = new StringBuffer()
                        .append(prefixLabel)
                        .append(":")
                        .append(getLocalName())
                        .toString();
            }
            result = cachedName;
        }

        return result;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public QualifiedName getSource() {
        return source;
    }

    /**
     * Static and shared by every node and by NodeCache, Registry and RootNode; its value changes
     * how their lazy getters behave.
     */
    public static boolean skipChecks;

}
