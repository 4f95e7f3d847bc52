/*
 * Holds one global, mutable static flag, false until code sets it.
 */
package app.text;

public class Console {

	public static boolean COMPILING_OR_RUNNING_IN_BROWSER;
}
