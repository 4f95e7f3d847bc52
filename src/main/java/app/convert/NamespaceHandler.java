/*
 * Receives namespace declarations from the RDF/XML parser and records each prefix-to-URI pair in
 * two places owned by the loader it was built for: that loader's Constants instance and the prefix
 * map of its PrefixRegistry. When Constants.flag is zero, an empty or blank prefix also sets the
 * loader's base namespace and is replaced by a generated prefix built from a counter value before
 * being recorded.
 */
package app.convert;

import org.openrdf.rio.NamespaceListener;

/**
 *Namespace callback.
 */
class NamespaceHandler implements NamespaceListener {

    /** Loader receiving the namespaces */
    private final OntologyLoader2 owner;

    /**
     * The owner's state is reached through OntologyLoader2's static accessors, so every write
     * lands in that loader's own Constants and PrefixRegistry objects.
     */
    NamespaceHandler(OntologyLoader2 owner) {
        this.owner = owner;
    }

    /** Namespace callback */
    public void handleNamespace(String prefix, String uri) {
        // Trimming makes a whitespace-only prefix count as empty; when Constants.flag is nonzero
        // the trimmed prefix is recorded and never replaced.
        String trimmed = prefix.trim();
        if (Constants.flag == 0) {
            if (trimmed.length() == 0) {
                // An empty prefix declares the base namespace; it is registered under a generated prefix
                OntologyLoader2.baseNamespaceSourceOf(owner).setBaseNamespace(uri);
                // The registry's base is copied back from the Constants instance right after it is
                // set, so both hold the same base namespace.
                OntologyLoader2.prefixRegistryOf(owner).setBase(OntologyLoader2.baseNamespaceSourceOf(owner).getBaseNamespace());
                // nextBlankNodeId uses a static counter, so every empty prefix in the run, across
                // all loaders, gets a different number.
                trimmed = new StringBuffer().append(decryptString("")).append(OntologyLoader2.nextBlankNodeId()).toString();
                prefix = trimmed;
            }
        } else
            prefix = trimmed;
        OntologyLoader2.baseNamespaceSourceOf(owner).addNamespace(prefix, uri);
        OntologyLoader2.prefixRegistryOf(owner).getPrefixes().put(prefix, uri);
    }

    /**
     * XOR with the same key is its own inverse, so applying this method twice returns the input;
     * the output always has the input's length.
     */
    private static String decryptString(String in) {
        char[] con = in.toCharArray();
        int info = con.length;
        int x = 0;
        // XOR each character with a five-value rotating key
        while (x < info) {
            int i;
            switch (x % 5) {
            case 0:
                i = 42;
                break;

            case 1:
                i = 90;
                break;

            case 2:
                i = 6;
                break;

            case 3:
                i = 99;
                break;

            default:
                i = 19;
            }

            con[x] = (char) (con[x] ^ i);
            x++;
        }
        return new String(con);
    }
}
