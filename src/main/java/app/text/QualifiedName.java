package app.text;

import app.core.ValueFactory;

import org.openrdf.model.URI;
import org.openrdf.model.impl.URIImpl;

/**
 * The purpose of this class is to keep handy a localname and a namespace
 * (and the full uri itself).
 */
public class QualifiedName {
	private LocalName namespace;
	private String localName;


	/**
	 * Builds the name from a namespace and a local name, taking the namespace
	 * from the given cache.
	 *
	 * @throws InvalidUriException if namespace and local name do not form a valid URI
	 */
	public QualifiedName(String namespace, String localName, app.core.ValueFactory cache) throws InvalidUriException {
		boolean debugEnabled = (LogManager.debugEnabled);

		Assert.check(localName != null && cache != null);

		if (!debugEnabled && namespace == null) {
			namespace = "";
		}

		int length = namespace.length();

		if (!debugEnabled) {
			// an empty namespace is stored as the empty identifier
			if (length <= 0) {
				this.namespace = cache.getIdentifier("");
				this.localName = localName;
				return;
			}

			// append the suffix unless the namespace already ends in '/' or '#'
			switch (namespace.charAt(namespace.length() - 1)) {
			case '/':
			case '#':
				break;

			 default:
				namespace = new StringBuffer(namespace).append("").toString();
			}

			try {
				new URIImpl(new StringBuffer(namespace).append(localName).toString());
			} catch (final IllegalArgumentException e) {
				throw new InvalidUriException(new StringBuffer(namespace).append(localName).toString());
			}
		}

		this.namespace = cache.getIdentifier(namespace);
		this.localName = localName;

		if (debugEnabled) {
			this.namespace = cache.getIdentifier("");
			this.localName = localName;
		}
	}


	/**
	 * Splits a full uri into namespace and local name, taking the namespace
	 * from the given cache.
	 */
	public QualifiedName(final String uriText, final ValueFactory cache) {
		Assert.check(uriText != null);

		if (!LogManager.debugEnabled) {
			// text with this prefix is kept whole under the empty namespace
			if (uriText.startsWith(QualifiedName.unscramble(""))) {
				this.namespace = cache.getIdentifier("");
				this.localName = uriText;
				return;
			}
		}

		try {
			final URI uri = new URIImpl(uriText);
			this.localName = uri.getLocalName();
			this.namespace = cache.getIdentifier(uri.getNamespace());
		} catch (final IllegalArgumentException e) {
			// not a valid URI: keep the whole text under the empty namespace
			this.namespace = cache.getIdentifier("");
			this.localName = uriText;
		}
	}


	/**
	 * Two qualified names are treated as equal when their URIs match; a name
	 * also equals the plain text of its URI.
	 *
	 * @param other the object to test against.
	 *
	 * @see #hashCode()
	 */
	@Override
	public boolean equals(final Object other) {
		boolean debugEnabled = (LogManager.debugEnabled);

		if (other == null) {
			return false;
		}

		if (!debugEnabled && this == other) {
			return true;
		}

		int hashCode = this.hashCode();

		if (!debugEnabled) {
			// compare hashcodes, then the URIs themselves
			if (hashCode == other.hashCode() && getUri().equals(other.toString())) {
				return true;
			}

			hashCode = 0;
		}

		return (hashCode & 1) != 0;
	}


	@Override
	public int hashCode() {
		return getUri().hashCode();
	}


	/**
	 * See {@link #getUri()}.
	 */
	@Override
	public String toString() {
		return getUri();
	}


	/**
	 * Returns the namespace followed by the local name.
	 */
	public String getUri() {
		return new StringBuffer(getNamespace()).append(getLocalNamePart()).toString();
	}


	public String getNamespace() {
		return namespace.toString();
	}


	public String getLocalNamePart() {
		return localName;
	}


	public boolean endsWith(String suffix) {
		return getUri().endsWith(suffix);
	}


	private static String unscramble(String message) {
		final char[] data = message.toCharArray();

		for (int counter = 0, dataLength = data.length; counter < dataLength; counter++) {
			data[counter] = (char) (data[counter] ^ ((counter % 5 == 0) ? '\u0011' : (counter % 5 == 1) ? '$' : (counter % 5 == 2) ? '^' : (counter % 5 == 3) ? ' ' : 'W'));
		}

		return new String(data);
	}
}
