/*
 * Five int constants that number positions from zero, FIRST being 0 through FIFTH at 4.
 */
package app.text;

public interface Constants {

	/** First */
	public static final int FIRST = 0;

	/** Second */
	public static final int SECOND = 1;

	/** Third */
	public static final int THIRD = 2;

	/** Fourth */
	public static final int FOURTH = 3;

	/** Fifth */
	public static final int FIFTH = 4;
}
