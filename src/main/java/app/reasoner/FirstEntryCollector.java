package app.reasoner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Class FirstEntryCollector.
 * Returns the first entry in the map.
 * 
 */
public class FirstEntryCollector implements EntryCollector {

	/* (non-Javadoc)
	 * @see app.reasoner.EntryCollector#collect(java.util.Map)
	 */
	public List collect(Map source) {
		List firstEntry = new ArrayList(1);
		if (!source.isEmpty())
			firstEntry.add(source.entrySet().iterator().next());
		return firstEntry;
	}

}
