package app.core;

import app.text.Named;
import app.text.QualifiedName;

/**
 * A named item identified by a qualified name.
 */
public interface Resource extends Named {

	QualifiedName getUri();
}
