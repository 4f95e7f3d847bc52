package app.core;

/**
 * A list of terms that a formula can be applied to.
 */
public interface ItemList {

	void add(Term item);
}
