/*
 * Checked exception that holds either a message or a list of items with a label, each readable
 * through its getter.
 */
package app.report;

import java.util.List;

public class SerializationException extends Exception {
    List items;

    String label;

    private static final long serialVersionUID = 345l;

    public SerializationException() {
        super();
    }

    public SerializationException(String msg) {
        super(msg);
    }

    /**
     * The message stays null, and the list reference is stored as given.
     */
    public SerializationException(List items, String label) {
        super();
        this.items = items;
        this.label = label;
    }

    public List getItems() {
        return items;
    }
    
    public String getLabel() {
        return label;
    }
}
