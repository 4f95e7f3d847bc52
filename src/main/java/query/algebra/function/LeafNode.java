package query.algebra.function;

import app.text.QualifiedName;

import java.util.List;

/**
 * The Class LeafNode.
 */
public abstract class LeafNode extends AbstractNode {

    /**
     * Instantiates a new leaf node.
     *
     * @param source the qualified name
     * @param parent the parent node
     */
    public LeafNode(QualifiedName source, Node parent) {
        super(source, parent);
    }

    /**
     * @see Node#hasChildren()
     */
    @Override
    public boolean hasChildren() {
        return false;
    }

    /**
     * @see Node#childList()
     */
    @Override
    public List childList() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addChild(Node node) {
        throw new UnsupportedOperationException();
    }

    @Override
    public abstract short getType();
}
