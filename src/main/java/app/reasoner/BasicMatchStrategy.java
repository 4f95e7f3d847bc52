package app.reasoner;

import app.core.Atom2;

import java.util.Iterator;
import java.util.List;

/**
 * The Class BasicMatchStrategy. Matches atoms with a {@link BasicMatcher}.
 *
 */
public class BasicMatchStrategy implements MatchStrategy {

	private Matcher matcher = new BasicMatcher();

	/* (non-Javadoc)
	 * @see app.reasoner.MatchStrategy#matches(app.core.Atom2, app.core.Atom2)
	 */
	public boolean matches(Atom2 query, Atom2 storedAtom) {
		return unify(query, storedAtom) != null;
	}

	/* (non-Javadoc)
	 * @see app.reasoner.MatchStrategy#unify(app.core.Atom2, app.core.Atom2)
	 */
	public Record unify(Atom2 query, Atom2 storedAtom) {
		return matcher.match(query, storedAtom);
	}

	/* (non-Javadoc)
	 * @see app.reasoner.MatchStrategy#countMatches(app.core.Atom2, java.util.List, long)
	 */
	public int countMatches(Atom2 query, List db, long mode) {
		int count = 0;
		for (Iterator i = db.iterator(); i.hasNext();) {
			if (matches(query, (Atom2) i.next())) {
				count++;
			}
		}
		return count;
	}

}
