package app.reasoner;

import java.util.List;
import java.util.Map;

/**
 * The Interface EntryCollector. Different instances of this interface define
 * different policies for retrieving elements from maps.
 * 
 */
public interface EntryCollector {

	/** The Constant MODE_ALL. Fetches all entries in the map. */
	public final static int MODE_ALL = 0;
	
	/** The Constant MODE_FIRST. Fetches only the first entry in the table */
	public final static int MODE_FIRST = 1;
	
	/** The Constant MODE_NONE. Fetches nothing */
	
	public final static int MODE_NONE = 2;

	/**
	 * Collect.
	 *
	 * @param map the map of elements
	 * @return the list of collected elements
	 */
	public List collect(Map map);

}
