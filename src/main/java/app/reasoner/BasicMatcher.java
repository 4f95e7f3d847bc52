package app.reasoner;

import app.core.Atom2;
import app.core.Literal2;
import app.core.Value3;
import app.cache.QueryEngine;

/**
* The Class BasicMatcher. 
*
*/

public class BasicMatcher implements Matcher {

	/**
	 * @see app.reasoner.Matcher#match(app.core.Atom2, app.core.Atom2)
	 */
	public Record match(Atom2 at1, Atom2 at2) {
		Literal2[] vv;
		Literal2[] ww;
		int i, len, sLen;
		int k = LoadingErrorException.state;
		vv = at1.getTerms();
		ww = at2.getTerms();
		len = vv.length;
		sLen = ww.length;
		if (k == 0) {
			if (len != sLen)
				return null;
			len = at1.isNegated() ? 1 : 0;
			sLen = at2.isNegated() ? 1 : 0;
			if (len != sLen)
				return null;
			len = at1.isClosed() ? 1 : 0;
			sLen = at2.isClosed() ? 1 : 0;
		}
		if (len != sLen)
			return null;

		// Constants on both sides must be equal
		for (i = 0; i < vv.length; i++) {
			if (k == 0) {
				if (vv[i].isConstant() && ww[i].isConstant()
						&& !vv[i].equals(ww[i]))
					return null;
			} else {
				if (!vv[i].isConstant())
					return null;
				break;
			}
		}

		Record mu = QueryEngine.newHandle();
		for (i = 0, sLen = vv.length; i < sLen; i++) {
			if (k == 0) {
				if (ww[i].isVariable())
					return null;
				if (!vv[i].isVariable())
					continue;
				Value3 vBinding = mu.getBinding(vv[i]);
				if (vBinding != null) {
					if (!ww[i].equals(vBinding)) {
						return null;
					}
				}
				mu.putBinding(vv[i], ww[i]);
			} else {
				if (ww[i].isVariable())
					mu.putBinding(vv[i], ww[i]);
				break;
			}
		}
		return mu;

	}

}
