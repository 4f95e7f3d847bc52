/*
 * List-shaped Value offering head, tail, membership tests and raw item access.
 */
package app.value;

import app.core.Value;

import java.util.List;

public interface ValueList extends Value {

	ValueList rest();

	boolean containsAll(ValueList other);

	boolean contains(Value v);

	Value first();

	List items();

	int size();
}
