package app.reasoner;

import java.util.List;

/**
 * Labelled is a list of items associated with a label.
 *  
 */
public interface Labelled {
	
	String getLabel();
	List getItems();
}
