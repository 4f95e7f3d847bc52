package app.core;

/**
 * A flag that stays false: false selects the regular code paths.
 */
public class Runtime2 {
	public static boolean flowFlag;
}
