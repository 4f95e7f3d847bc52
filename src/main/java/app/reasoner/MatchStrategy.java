package app.reasoner;

import app.core.AtomicFormula;

import java.util.List;

/**
 * The Interface MatchStrategy. Different instances of this interface define
 * different policies for atom matching.
 *  
 */
public interface MatchStrategy {
	
	public int MODE_STRICT = 0;
	
	public int MODE_LENIENT = 1;
	
	/**
	 * Checks if the query matches the stored atom.
	 *
	 * @param query the query
	 * @param storedAtom the stored atom
	 * @return true, if successful
	 */
	public boolean matches(AtomicFormula query, AtomicFormula storedAtom);

	/**
	 * Unify.
	 *
	 * @param query the query
	 * @param storedAtom the stored atom
	 * @return the substitution
	 */
	public Record unify(AtomicFormula query, AtomicFormula storedAtom);

	/**
	 * Counts the matches.
	 *
	 * @param query the query
	 * @param db the list of stored atoms
	 * @param mode the mode of matching
	 * @return the number of matches
	 */
	public int countMatches(AtomicFormula query, List db, long mode);

}
