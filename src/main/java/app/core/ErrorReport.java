package app.core;

/**
 * One entry of a bundle: a value recorded for a ruleset.
 */
public class ErrorReport {

	private final Ruleset ruleset;

	private final Object value;

	private ErrorReport(Ruleset ruleset, Object value) {
		this.ruleset = ruleset;
		this.value = value;
	}

	public static ErrorReport create(Ruleset ruleset, Value value) {
		return new ErrorReport(ruleset, value);
	}

	public static ErrorReport create(Ruleset ruleset, String text) {
		return new ErrorReport(ruleset, text);
	}

	public Ruleset getRuleset() {
		return ruleset;
	}

	/**
	 * @return the value, a Value or a text
	 */
	public Object getValue() {
		return value;
	}
}
