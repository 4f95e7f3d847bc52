package app.value;

import app.core.Value3;

import java.util.List;

public interface ValueList extends Value3 {

	ValueList rest();

	boolean containsAll(ValueList other);

	boolean contains2(Value3 v);

	Value3 first();

	List items();

	int size3();
}
