package app.convert;

import app.text.Assert;

import org.openrdf.rio.NamespaceListener;

/**
 * This class acts as a response mechanism for namespace discovery during parsing.
 * It sets the base namespace if the prefix is the empty string. In that case a
 * generated prefix is registered for the namespace.
 *
 * @see OntologyLoader
 */
class BlankPrefixListener implements NamespaceListener {
    ////// PRIVATE

    private Constants namespaces;
    private PrefixRegistry prefixRegistry;
    private int blankCounter = 0;

    ////// PUBLIC

    /**
     * The constructor for this listener class associates it with a name table
     * for namespaces, and a prefix holder. These are the data elements
     * that need to be updated in real time.
     *
     * @param namespaces the name table
     * @param prefixRegistry the prefix holder
     */
    public BlankPrefixListener(Constants namespaces, PrefixRegistry prefixRegistry) {
        Assert.check(namespaces != null && prefixRegistry != null);

        this.namespaces = namespaces;
        this.prefixRegistry = prefixRegistry;
    }

    /**
     * This method is called by the parser when a namespace is detected.
     * A blank prefix makes the namespace the base, and a generated prefix
     * is registered for it instead.
     *
     * @param prefix the prefix
     * @param uri the namespace URI
     */
    public void handleNamespace(String prefix, String uri) {
        // Trim it just in case it is empty or spaces or tabs or something.
        String trimmed = prefix.trim();

        if (Constants.flag == 0) {
            if (trimmed.length() == 0) {
            // Blank Namespace? The following is the base.
            namespaces.setBaseNamespace(uri);
            prefixRegistry.setBase(namespaces.getBaseNamespace());
            // Create a generated prefix:
            trimmed = xorString("") + blankCounter++;
            prefix = trimmed;
            }
        } else {
            prefix = trimmed;
        }
        namespaces.addNamespace(prefix, uri);
        prefixRegistry.getPrefixes().put(prefix, uri);
    }

    private static String xorString(String ss) {
        char[] chars = ss.toCharArray();
        int i = 0;
        // Each character is XOR-ed with a repeating five-value key.
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[i] ^= key;
            i++;
        }

        return new String(chars);
    }
}
