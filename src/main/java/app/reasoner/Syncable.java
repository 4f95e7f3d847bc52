package app.reasoner;

import app.core.ArgsExpr;
import app.text.Assert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The Class Syncable. 
 * A substitution that keeps the records it was composed from and
 * the formula it was unified with.
 *  
 */
public class Syncable extends AbstractSubstitution {

	private Record left=null;
	private Record right=null;
	private ArgsExpr formula=null;

	
	/* (non-Javadoc)
	 * @see app.reasoner.AbstractSubstitution#copy()
	 */
	public Record copy() {

		AbstractSubstitution mu = new Syncable();
		mu.bindings = new HashMap();
		mu.bindings.putAll(this.getBindings());
		return mu;
	}

	/* (non-Javadoc)
	 * @see app.reasoner.AbstractSubstitution#compose(app.reasoner.Record)
	 */
	public Record compose(Record other) {

		Syncable mu = (Syncable) super.compose(other);

		mu.setChildren(this, other);
		return mu;
	}

	protected Record newInstance() {

		return new Syncable();
	}

	/* (non-Javadoc)
	 * @see app.reasoner.AbstractSubstitution#setChildren(app.reasoner.Record, app.reasoner.Record)
	 */
	public void setChildren(Record left, Record right) {

		this.left = left;
		this.right = right;
	}

	/* (non-Javadoc)
	 * @see app.reasoner.AbstractSubstitution#setFormula(app.core.ArgsExpr)
	 */
	public void setFormula(ArgsExpr formula) {

		Assert.check(formula!=null);
		
		this.formula = formula;
	}

	/* (non-Javadoc)
	 * @see app.reasoner.AbstractSubstitution#flatten()
	 */
	public List flatten() {
		int l = LoadingErrorException.state;
		List substitutionLeaves = new ArrayList();

		if (l == 0) {
			if (left != null)
				substitutionLeaves.addAll(this.left.flatten());
			if (right != null)
				substitutionLeaves.addAll(this.right.flatten());
		} else if (left != null) {
			substitutionLeaves.addAll(this.right.flatten());
		}

		if (formula != null)
			substitutionLeaves.add(formula);

		return substitutionLeaves;
	}

	/* (non-Javadoc)
	 * @see app.reasoner.AbstractSubstitution#copyFrom(app.reasoner.Record)
	 */
	public void copyFrom(Record other) {

		this.left = ((Syncable) other).left;
		this.right = ((Syncable) other).right;
		this.formula = ((Syncable) other).formula;
	}

	/* (non-Javadoc)
	 * @see app.reasoner.AbstractSubstitution#getLeft()
	 */
	public Record getLeft() {

		return left;
	}

	/* (non-Javadoc)
	 * @see app.reasoner.AbstractSubstitution#getRight()
	 */
	public Record getRight() {

		return right;
	}

	/* (non-Javadoc)
	 * @see app.reasoner.AbstractSubstitution#getFormula()
	 */
	public ArgsExpr getFormula() {

		return formula;
	}

}
