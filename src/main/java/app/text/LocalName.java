/*
 * Immutable holder for a non-null string, whose toString hands back the wrapped text unchanged.
 */
package app.text;

public class LocalName {

	/** The wrapped string */
	public final String value;


	public LocalName(String value) {
		Assert.check(value != null);

		this.value = value;
	}


	@Override
	public String toString() {
		return this.value;
	}
}
