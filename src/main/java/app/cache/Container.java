package app.cache;

import java.util.Iterator;

/**
 * A node of the join network: holds rows (records) in the order they were
 * added, so that callers can skip the rows they have already seen.
 */
interface Container {

	/**
	 * @return the rows, in the order they were added
	 */
	Iterator iterator();

	/**
	 * @return true when the rows are complete
	 */
	boolean isExhausted();

	/**
	 * @return the number of rows
	 */
	int size();

	/**
	 * Brings the rows up to date.
	 */
	void rewind();

	/**
	 * Releases the rows.
	 */
	void clear();
}
