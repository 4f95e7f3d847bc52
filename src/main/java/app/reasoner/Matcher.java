package app.reasoner;

import app.core.Atom2;

/**
 * Matches two atoms and returns the resulting substitution, or null if
 * they do not match.
 *  
 */

public interface Matcher {

	Record match(Atom2 query, Atom2 storedAtom);
}
