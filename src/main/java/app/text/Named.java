package app.text;

/**
 * An interface to identify the common methods that all <i>named</i> items should make available.
 */
public interface Named {

	/**
	 * Get the URI Namespace part of a Named Resource.
	 *
	 * @return a <code>String</code> containing the Namespace part of the Named
	 * Resource
	 */
	public String getNamespace();

	/**
	 * Get the URI Prefix part of a Named Resource.
	 */
	public String getPrefix();

	/**
	 * Get the URI Localname part of a Named Resource.
	 *
	 * @return a <code>String</code> containing the URI Localname of the Named
	 * Resource.
	 */
	public String getLocalName();
}
