/*
 * Mapped node that accepts every resource and sorts its resources into facts and rules by runtime
 * type. It also keeps a separate, duplicate-free list of linked qualified names that is not part
 * of the child tree.
 */
package query.algebra.function;

import app.core.ArgsExpr;
import app.core.Resource;
import app.core.TreeNode;
import app.visit.BlankNodeMarker;
import app.visit.NodeListVisitor;
import app.text.QualifiedName;

import java.util.LinkedList;
import java.util.List;

public class NodeList extends MappedNode {

    private List linkedItems = new LinkedList();

    public NodeList(QualifiedName source) {
        super(source, null);
    }

    public NodeList(QualifiedName source, Node parent) {
        super(source, parent);
    }

    @Override
    public short getType() {
        return TYPE_LAST;
    }

    @Override
    public void visit(BlankNodeMarker visitor) {
        ((NodeListVisitor) visitor).visit(this);
    }

    @Override
    protected boolean accepts(Resource res) {
        return true;
    }

    /**
     * Matches by namespace, so a different resource with the same namespace also counts as
     * present.
     */
    public boolean hasResource(Resource resource) {
        if (findResourceNode(resource.getNamespace()) == null) {
            return false;
        }
        return true;
    }

    /**
     * Keeps only ArgsExpr resources, in child order. listRules does the same for TreeNode, and a
     * resource of both types appears in both lists.
     */
    public List listFacts() {
        List list = listResources();
        List result = new LinkedList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof ArgsExpr) {
                result.add(list.get(i));
            }
        }

        return result;
    }

    public List listRules() {
        List list = listResources(), result = new LinkedList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof TreeNode) {
                result.add(list.get(i));
            }
        }

        return result;
    }

    public void clearItems() {
        getChildren().clear();
    }

    /**
     * Skips items already present by equals, both in the stored list and earlier in the same
     * argument, and keeps first-seen order.
     */
    public void addLinkedItems(List list) {
        for (QualifiedName item : (List<QualifiedName>) list) {
            if (linkedItems.contains(item)) {
                continue;
            }
            linkedItems.add(item);
        }
    }

    public List getLinkedItems() {
        return linkedItems;
    }
}
