package app.cache;

/**
 * A container that is also a filter.
 */
interface Cursor extends Container, Filter {

	boolean matches();

	boolean isDone();

	void markDone();
}
