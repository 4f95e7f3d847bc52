/*
 * Callback that receives one node list, for visitors that handle one.
 */
package app.visit;

public interface NodeListVisitor {

	public void visit(query.algebra.function.NodeList value);
}
