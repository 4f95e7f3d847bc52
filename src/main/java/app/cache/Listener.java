package app.cache;

import app.reasoner.Record;

/**
 * Receives the records handed on by a filter.
 */
interface Listener {

	void onHandle(Record r);
}
