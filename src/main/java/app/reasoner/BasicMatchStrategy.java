package app.reasoner;

import app.core.AtomicFormula;

import java.util.Iterator;
import java.util.List;

/**
 * The Class BasicMatchStrategy. Matches atoms with a {@link BasicMatcher}.
 *
 */
public class BasicMatchStrategy implements MatchStrategy {

	private Matcher matcher = new BasicMatcher();

	/* (non-Javadoc)
	 * @see app.reasoner.MatchStrategy#matches(app.core.AtomicFormula, app.core.AtomicFormula)
	 */
	public boolean matches(AtomicFormula query, AtomicFormula storedAtom) {
		return unify(query, storedAtom) != null;
	}

	/* (non-Javadoc)
	 * @see app.reasoner.MatchStrategy#unify(app.core.AtomicFormula, app.core.AtomicFormula)
	 */
	public Record unify(AtomicFormula query, AtomicFormula storedAtom) {
		return matcher.match(query, storedAtom);
	}

	/* (non-Javadoc)
	 * @see app.reasoner.MatchStrategy#countMatches(app.core.AtomicFormula, java.util.List, long)
	 */
	public int countMatches(AtomicFormula query, List db, long mode) {
		int count = 0;
		for (Iterator i = db.iterator(); i.hasNext();) {
			if (matches(query, (AtomicFormula) i.next())) {
				count++;
			}
		}
		return count;
	}

}
