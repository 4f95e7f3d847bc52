package app.reasoner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Class AllEntriesCollector.
 * Returns all entries in the map.
 * 
 */

public class AllEntriesCollector implements EntryCollector {

	/* (non-Javadoc)
	 * @see app.reasoner.EntryCollector#collect(java.util.Map)
	 */
	public List collect(Map source) {
		
		List allEntries = new ArrayList(source.size());
		allEntries.addAll(source.entrySet());
		
		return allEntries;
	}

}
