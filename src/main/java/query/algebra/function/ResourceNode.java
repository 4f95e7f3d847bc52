package query.algebra.function;

import app.core.Resource;
import app.visit.BlankNodeMarker;
import app.visit.ReaderVisitor;

/**
 * The Class ResourceNode.
 */
public class ResourceNode extends LeafNode {

    Resource resource;

    /**
     * Instantiates a new resource node.
     *
     * @param parent     the parent node
     * @param resource   the wrapped resource
     */
    public ResourceNode(Node parent, Resource resource) {
        super(resource.getUri(), parent);
        setResource(resource);
    }

    /**
     * Gets the resource.
     *
     * @return the resource
     */
    public Resource getResource() {
        return resource;
    }

    /**
     * Sets the resource.
     *
     * @param resource the new resource
     */
    protected void setResource(Resource resource) {
        this.resource = resource;
    }

    @Override
    public short getType() {
        return TYPE_NONE;
    }

    @Override
    public void visit(BlankNodeMarker visitor) {
        ((ReaderVisitor) visitor).visit(this);
    }
}
