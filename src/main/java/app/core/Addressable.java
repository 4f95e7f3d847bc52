package app.core;

import app.visit.BlankNodeVisitor;

import java.io.Serializable;

/**
 * A visitable and serializable resource.
 */
public interface Addressable extends Resource, BlankNodeVisitor, Serializable {
}
