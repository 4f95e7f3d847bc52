/*
 * Tests a query atom against a stored atom and returns a Record from QueryEngine.newHandle that
 * binds each query variable to the stored term at the same position, or null on mismatch. With
 * state zero, arity, negation and closedness must agree, constants at the same position must be
 * equal, and any stored variable rejects the match. A repeated query variable must meet the same
 * term, so p(X, X) against p(a, b) binds X to a and then fails on b.
 */
package app.reasoner;

import app.core.AtomicFormula;
import app.core.Term;
import app.core.Value;
import app.cache.QueryEngine;

/**
* The Class BasicMatcher. 
*
*/

public class BasicMatcher implements Matcher {

	/**
	 * @see app.reasoner.Matcher#match(app.core.AtomicFormula, app.core.AtomicFormula)
	 */
	public Record match(AtomicFormula query, AtomicFormula storedAtom) {
		Term[] queryTerms;
		Term[] storedTerms;
		int i, len, sLen;
		int k = LoadingErrorException.state;
		queryTerms = query.getArgs();
		storedTerms = storedAtom.getArgs();
		len = queryTerms.length;
		sLen = storedTerms.length;
		if (k == 0) {
			if (len != sLen)
				return null;
			// len and sLen are reused as 0/1 flags, and the closedness pair is compared by the
			// check after this block.
			len = query.isNegated() ? 1 : 0;
			sLen = storedAtom.isNegated() ? 1 : 0;
			if (len != sLen)
				return null;
			len = query.isClosed() ? 1 : 0;
			sLen = storedAtom.isClosed() ? 1 : 0;
		}
		if (len != sLen)
			return null;

		// Constants on both sides must be equal
		for (i = 0; i < queryTerms.length; i++) {
			if (k == 0) {
				if (queryTerms[i].isConstant() && storedTerms[i].isConstant()
						&& !queryTerms[i].equals(storedTerms[i]))
					return null;
			} else {
				if (!queryTerms[i].isConstant())
					return null;
				break;
			}
		}

		Record mu = QueryEngine.newHandle();
		for (i = 0, sLen = queryTerms.length; i < sLen; i++) {
			if (k == 0) {
				if (storedTerms[i].isVariable())
					return null;
				if (!queryTerms[i].isVariable())
					continue;
				Value vBinding = mu.getBinding(queryTerms[i]);
				if (vBinding != null) {
					if (!storedTerms[i].equals(vBinding)) {
						return null;
					}
				}
				mu.putBinding(queryTerms[i], storedTerms[i]);
			} else {
				if (storedTerms[i].isVariable())
					mu.putBinding(queryTerms[i], storedTerms[i]);
				break;
			}
		}
		return mu;

	}

}
