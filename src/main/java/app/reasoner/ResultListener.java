/*
 * Callback that receives status text, ArgsExpr relations and inconsistency messages.
 */
package app.reasoner;

import app.core.ArgsExpr;

public interface ResultListener {
	
	public void onStatus(String s);
	public void onRelation(ArgsExpr rel);
	public void inconsistencyFound(String s);

}
