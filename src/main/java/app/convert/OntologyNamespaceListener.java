package app.convert;

import org.openrdf.rio.NamespaceListener;

/**
 * This class acts as a response mechanism for namespace discovery during parsing.
 * It sets the base namespace if the prefix is the empty string. In that case a
 * generated prefix is registered for the namespace, and the prefix holder of the
 * owning reader gets the new base.
 */
class OntologyNamespaceListener implements NamespaceListener {
    private final OntologyReader owner;

    OntologyNamespaceListener(final OntologyReader owner) {
        this.owner = owner;
    }

    /**
     * This method is called by the parser when a namespace is detected. A blank prefix
     * makes the namespace the base, and a generated prefix is registered for it instead.
     *
     * @param prefix the prefix
     * @param uri the namespace URI
     */
    public void handleNamespace(java.lang.String prefix, java.lang.String uri) {
        // Trim it just in case it is empty or spaces or tabs or something.
        java.lang.String trimmed = prefix.trim();

        if (Constants.flag == 0) {
            if (trimmed.length() == 0) {
                // Blank Namespace? The following is the base.
                OntologyReader.getNamespaceTable(owner).setBaseNamespace(uri);
                OntologyReader.getPrefixHolder(owner).setBase(OntologyReader.getNamespaceTable(owner)
                        .getBaseNamespace());

                // Create a generated prefix:
                trimmed = xorString("") + OntologyReader.nextBlankId();
                prefix = trimmed;
            }
        }
        else{
            prefix = trimmed;
        }

        OntologyReader.getNamespaceTable(owner).addNamespace(prefix, uri);
        OntologyReader.getPrefixHolder(owner).getPrefixes().put(prefix, uri);
    }

    private static String xorString(String ss){
        char[] chars = ss.toCharArray();
        int i = 0;
        // Each character is XOR-ed with a repeating five-value key.
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] ^= key;
            i++;
        }

        return new String(chars);
    }

}
