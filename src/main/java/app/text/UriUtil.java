package app.text;

import app.reasoner.LoadingErrorException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Helpers for URLs, class names and command texts.
 */
public final class UriUtil {

	/**
	 * Opens a reader on the document at the URL.
	 *
	 * @param url the URL of the document
	 * @throws LoadingErrorException if the document cannot be opened; its message is the URL
	 */
	public static Reader openReader(String url) throws LoadingErrorException {
		Assert.check(url != null);
		Reader in = null;
		try {
			URL urlObj = new URL(url);
			in = new BufferedReader(new InputStreamReader(urlObj.openStream()));
		} catch (Exception e) {
			throw new LoadingErrorException(url);
		}
		return in;
	}


	/**
	 * Splits the text at any of the delimiter characters; empty tokens are left out.
	 * An empty set of delimiters gives the whole text as one token.
	 */
	public static List<String> split(String text, String delimiters) {
		List<String> result = new ArrayList<String>();
		StringTokenizer tokens = new StringTokenizer(text, delimiters);
		while (tokens.hasMoreTokens()) {
			result.add(tokens.nextToken());
		}
		return result;
	}


	/**
	 * @return the class name without its package
	 */
	public static String simpleName(String className) {
		return className.substring(className.lastIndexOf('.') + 1);
	}
}
