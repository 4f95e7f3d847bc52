package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of node terms.
 */
public class NodeList implements ItemList {

	private final List items = new ArrayList();

	public void add(Term item) {
		items.add(item);
	}
}
