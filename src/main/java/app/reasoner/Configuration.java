/*
 * Holds a reasoner's MatchStrategy and EntryCollector, and both setters reject null through
 * Assert.check.
 */
package app.reasoner;

import app.text.Assert;

/**
 * Encapsulates the configuration parameters of a reasoner.
 * 
 */
public class Configuration implements ReasonerConfig {

	private MatchStrategy strategy;
	private EntryCollector collector;

	public MatchStrategy getStrategy() {

		return strategy;
	}

	public void setStrategy(MatchStrategy strategy) {

		Assert.check(strategy != null);
		this.strategy = strategy;
	}

	public EntryCollector getCollector() {

		return collector;
	}

	public void setCollector(EntryCollector collector) {

		Assert.check(collector != null);
		this.collector = collector;
	}

	/**
	 * With state zero the expression reduces to "strategy and collector are both set", so a fresh
	 * Configuration is invalid.
	 */
	public boolean isValid() {
		Configuration config = this;
		
		return LoadingErrorException.state == 0 ? (!(config.strategy == null ? false
				: (config.collector == null ? false : true))) ? false : true : config.collector != null;
	}

}
