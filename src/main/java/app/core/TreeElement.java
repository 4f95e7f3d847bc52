package app.core;

import app.visit.BlankNodeVisitor;
import app.text.Named;
import app.text.QualifiedName;

import java.io.Serializable;

/**
 * A named, visitable and serializable element of a tree.
 */
public interface TreeElement extends Named,BlankNodeVisitor,Serializable
{
    /**
     * @return The qualified name of this element.
     */
  QualifiedName getName();
}
