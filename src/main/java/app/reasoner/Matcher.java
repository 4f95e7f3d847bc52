package app.reasoner;

import app.core.AtomicFormula;

/**
 * Matches two atoms and returns the resulting substitution, or null if
 * they do not match.
 *  
 */

public interface Matcher {

	Record match(AtomicFormula query, AtomicFormula storedAtom);
}
