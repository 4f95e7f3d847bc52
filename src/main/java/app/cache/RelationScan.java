package app.cache;

import app.core.ArgsExpr;
import app.core.AtomicFormula;
import app.reasoner.MatchStrategy;
import app.reasoner.Record;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Scans the stored facts for a positive atom: each match is a row whose
 * formula is the fact. Without an atom, it holds one empty row.
 */
class RelationScan implements Container {
	private AtomicFormula pattern;
	private List statements;
	private MatchStrategy strategy;
	private int position = 0; //the statements scanned so far
	private List rows = new ArrayList();

	RelationScan(AtomicFormula pattern, List statements, MatchStrategy strategy) {
		this.pattern = pattern;
		this.statements = statements;
		this.strategy = strategy;
	}

	public Iterator iterator() {
		return rows.iterator();
	}

	public boolean isExhausted() {
		return true;
	}

	public int size() {
		return rows.size();
	}

	public void rewind() {
		if (pattern == null && rows.isEmpty()) {
			rows.add(QueryEngine.newHandle());
		}
		for (; pattern != null && position < statements.size(); position++) {
			Object fact = statements.get(position);
			Record r = fact instanceof ArgsExpr ? strategy.unify(pattern, ((ArgsExpr) fact).getAtom()) : null;
			if (r != null) {
				r.setFormula((ArgsExpr) fact);
				rows.add(r);
			}
		}
	}

	public void clear() {
		rows.clear();
	}
}
