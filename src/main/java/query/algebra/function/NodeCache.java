/*
 * Process-wide two-way map between namespaces and their labels, created on the first getInstance
 * call. AbstractNode.getQualifiedName reads it through forwardLookup.
 */
package query.algebra.function;

import app.text.Assert;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.HashMap;
import java.util.Map;

public class NodeCache {

    private static NodeCache instance = null;

    private GuardedLog log = LogManager.getInstance().getLogger(this);
    private Map forward = new HashMap();
    private Map reverse = new HashMap();

    public static NodeCache getInstance() {
        NodeCache result = instance;
        if(!AbstractNode.skipChecks) {
            if (result == null) {
                result = instance;

                if(!AbstractNode.skipChecks) {
                    instance = new NodeCache();
                    result = instance;

                }
            }
        }
        return result;
    }

    protected NodeCache() {
    }

    public String forwardLookup(String namespace) {
        return (String) forward.get(namespace);
    }

    public String reverseLookup(String prefix) {
        return (String) reverse.get(prefix);
    }

    /**
     * Both arguments must be non-null, which is passed to Assert.check. The first label stored for
     * a namespace is kept, and later ones are ignored. Storing one label for two namespaces keeps
     * both forward entries but leaves reverse pointing at the second namespace.
     */
    public void store(String namespace, String prefix) {
        boolean result;

        if(!AbstractNode.skipChecks) {
            if ((namespace == null)
                    || (prefix == null)){
                result = false;
            } else {
                result = true;
            }
        } else {
            result = namespace != null;
        }

        Assert.check(result);

        String existing = forwardLookup(namespace);

        if(!AbstractNode.skipChecks) {
            if (existing != null) {
                return;
            }
            forward.put(namespace, prefix);
            reverse.put(prefix, namespace);
        }
    }
}
