package app.cache;

import java.util.Iterator;
import java.util.List;

/**
 * Takes the records of a container and hands on those that pass.
 */
interface Filter {

	void addListener(Listener listener);

	/**
	 * @param records the records to filter
	 * @return the records that pass, unless they go to the listener
	 */
	List apply(Iterator records);

	boolean isExhausted();
}
