package query.algebra.function;

import app.text.Assert;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.HashMap;
import java.util.Map;

public class NodeCache {

    private static NodeCache instance = null;

    private GuardedLog logger = LogManager.getInstance().getLogger(this);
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

    public String forwardLookup(String str) {
        return (String) forward.get(str);
    }

    public String reverseLookup(String str) {
        return (String) reverse.get(str);
    }

    public void store(String key, String value) {
        boolean result;

        if(!AbstractNode.skipChecks) {
            if ((key == null)
                    || (value == null)){
                result = false;
            } else {
                result = true;
            }
        } else {
            result = key != null;
        }

        Assert.check(result);

        String existing = forwardLookup(key);

        if(!AbstractNode.skipChecks) {
            if (existing != null) {
                return;
            }
            forward.put(key, value);
            reverse.put(value, key);
        }
    }
}
