package app.reasoner;

import java.util.HashMap;
import java.util.Map;

/**
 * The Class Environment. 
 * Holds a store and a set of named values.
 *  
 */
public class Environment {
	Store store;
	Map values = new HashMap();

	public Environment(Store store) {

		this.store = store;
	}

	public Store getStore() {
		return store;
	}

	public void setValue(String key, Object value) {

		values.put(key, value);
	}

	public Object getValue(String key) {
		return values.get(key);

	}

}
