/*
 * Contract for a tree of named, labelled, visitable nodes: a parent link, children, a short type
 * code and the qualified name the node came from.
 */
package query.algebra.function;

import app.visit.BlankNodeVisitor;
import app.text.Labeled;
import app.text.Named;
import app.text.QualifiedName;

import java.util.List;

public interface Node extends Named, BlankNodeVisitor, Labeled {

    /**
     * Type codes returned by getType. NodeList and its subclass RootNode report TYPE_LAST, and
     * ResourceNode reports TYPE_NONE.
     */
    public static final short TYPE_DEFAULT = 0;
    public static final short TYPE_LEAF = 1;
    public static final short TYPE_RESOURCE = 2;
    public static final short TYPE_FOLDER = 3;
    public static final short TYPE_MAPPED = 4;
    public static final short TYPE_LIST = 5;
    public static final short TYPE_ROOT = 6;
    public static final short TYPE_EXTRA = 7;
    public static final short TYPE_LAST = 8;
    public static final short TYPE_NONE = -1;

    public Node getParent();

    public void setParent(Node node);

    public boolean hasChildren();

    public List childList();

    public short getType();
    public void addChild(Node node);

    public QualifiedName getSource();
}
