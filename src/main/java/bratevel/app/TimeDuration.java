package bratevel.app;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;

/**
 * A duration handed to Java callers, in the form PnYnMnDTnHnMnS.
 */
public class TimeDuration {

	private final Duration duration;

	private TimeDuration(Duration duration) {
		this.duration = duration;
	}

	/**
	 * @return the duration of the text, or null when the text is malformed
	 */
	public static TimeDuration parse(String text) {
		try {
			return new TimeDuration(DatatypeFactory.newInstance().newDuration(text));
		} catch (IllegalArgumentException | DatatypeConfigurationException e) {
			return null;
		}
	}

	public String toString() {
		return duration.toString();
	}
}
