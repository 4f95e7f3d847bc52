package app.core.query;

import app.core.ArgsExpr;
import app.core.Bundle;
import app.core.Leaf;
import app.core.Resource;
import app.text.InvalidUriException;
import app.text.QualifiedName;
import query.algebra.function.RootNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A document of the default text format: its facts and mappings (nodes), its rules,
 * relations and entries (edges) and its annotation, in the order they were read.
 */
public class Query extends RootNode {
    private Leaf annotation = null;

    public Query(QualifiedName name) throws InvalidUriException {
        super(name);
    }

    /**
     * @param names the resources (QualifiedName) the document names in its header
     */
    public void addResources(List names) {
        addLinkedItems(names);
    }

    /**
     * @param edge a TreeNode, Container or Ruleset
     */
    public void addEdge(Resource edge) {
        addResource(edge);
    }

    /**
     * @param node an ArgsExpr or Bundle
     */
    public void addNode(Resource node) {
        addResource(node);
    }

    public void setAnnotation(Leaf annotation) {
        this.annotation = annotation;
    }

    /**
     * @return the annotation, or null
     */
    public Leaf getAnnotation() {
        return annotation;
    }

    /**
     * @return the ArgsExpr and Bundle nodes, in order
     */
    public List getNodes() {
        return select(true);
    }

    /**
     * @return the TreeNode, Container and Ruleset edges, in order
     */
    public List getEdges() {
        return select(false);
    }

    private List select(boolean nodes) {
        List result = new ArrayList();
        for (Iterator i = listResources().iterator(); i.hasNext();) {
            Object r = i.next();
            if ((r instanceof ArgsExpr || r instanceof Bundle) == nodes) {
                result.add(r);
            }
        }
        return result;
    }
}
