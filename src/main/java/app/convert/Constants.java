package app.convert;

import java.util.HashMap;
import java.util.Map;

/**
 * The namespace table of a reader: the base namespace and the declared prefixes.
 */
public class Constants {
    /** Zero selects the regular code paths in the readers. */
    public static int flag;

    private String baseNamespace = null;
    private Map namespaces = new HashMap();

    public String getBaseNamespace() {
        return baseNamespace;
    }

    public void setBaseNamespace(String baseNamespace) {
        this.baseNamespace = baseNamespace;
    }

    public void addNamespace(String prefix, String uri) {
        namespaces.put(prefix, uri);
    }
}
