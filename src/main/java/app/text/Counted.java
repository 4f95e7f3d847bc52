package app.text;

/**
 * An interface to identify the common methods that all <i>counted</i> items should make available.
 */
public interface Counted {

	/**
	 * Returns the count of the calling object.
	 */
	public int getCount();
}
