/*
 * NodeList that records itself in a static map keyed by its namespace when constructed, so
 * findRoot can return it by URI later. It also holds attribute and tag maps, each created on first
 * use.
 */
package query.algebra.function;

import app.visit.BlankNodeMarker;
import app.visit.FormatVisitor;
import app.text.Assert;
import app.text.GuardedLog;
import app.text.InvalidUriException;
import app.text.LogManager;
import app.text.QualifiedName;

import java.util.HashMap;
import java.util.Map;

public class RootNode extends NodeList {
    private GuardedLog log = LogManager.getInstance().getLogger(this);
    private Map attributes = null;
    private Map tags = null;

    /**
     * Shared by all roots and holds one root per namespace; a later root with the same namespace
     * replaces the earlier entry.
     */
    private static Map registry;

    /**
     * registerRoot runs with this before any subclass constructor body, so the map may hold a node
     * whose construction has not finished.
     */
    public RootNode(QualifiedName source) throws InvalidUriException {
        super(source);
        registerRoot(this);
    }

    public RootNode(QualifiedName source, Node parent)
            throws InvalidUriException {
        super(source, parent);
        boolean skip = skipChecks;

        registerRoot(this);
        if (Assert.failed) {
            skipChecks = !skip;
        }
    }

    @Override
    public void visit(BlankNodeMarker visitor) {
        ((FormatVisitor) visitor).visit(this);

    }

    /**
     * Attributes and tags are separate maps, so the same key may hold different values in each.
     */
    public void putAttribute(String key, String value) {
        attributeMap().put(key, value);
    }

    public void putTag(String key, String value) {
        tagMap().put(key, value);
    }

    public void removeAttribute(String key) {
        attributeMap().remove(key);
    }

    public void removeTag(String key) {
        tagMap().remove(key);
    }

    public Map getAttributes() {
        return attributeMap();
    }

    public Map getTags() {
        return tagMap();
    }

    protected Map attributeMap() {
        Map result = attributes;
        if(!skipChecks) {
            if ((result = attributes) == null) {
                result = attributes;
                if(!skipChecks) {
                    attributes = new HashMap();
                    result = attributes;
                }
            }
        }

        return result;
    }

    protected Map tagMap() {
        Map result = tags;
        if(!skipChecks) {
            if ((result = tags) == null) {
                result = tags;
                if(!skipChecks) {
                    tags = new HashMap();
                    result = tags;
                }
            }
        }

        return result;
    }

    /**
     * Returns null when no root was registered under uri.
     */
    public static RootNode findRoot(String uri) {
        return (RootNode) rootRegistry().get(uri);
    }

    protected static void registerRoot(RootNode node) {
        rootRegistry().put(node.getNamespace(), node);
    }

    /**
     * Creates the map on first use when skipChecks is false.
     */
    protected static Map rootRegistry() {
        Map result;

        if((result = registry) == null) {
            result = registry;
            if(!skipChecks) {
                registry = new HashMap();
                result = registry;
            }
        }

        return result;
    }
}
