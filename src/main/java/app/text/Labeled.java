package app.text;

/**
 * An interface to identify the common methods that all <i>labeled</i> items should make available.
 */
public interface Labeled {

	/**
	 * Set the label of the item.
	 */
	public void setLabel(final String label);

	/**
	 * Get the label of the item.
	 */
	public String getLabel();
}
