package app.reasoner;

/**
 * The Interface ReasonerConfig.
 * Configuration parameters of a reasoner.
 * 
 */
public interface ReasonerConfig {
	
	/**
	 * Checks if is valid configuration.
	 *
	 * @return true, if is valid
	 */
	boolean isValid();
	
	/**
	 * Gets the strategy of matching atoms.
	 *
	 * @return the strategy of matching
	 */
	MatchStrategy getStrategy();
	
	/**
	 * Gets the "entry collector" 
	 *
	 * @return the collector of entries
	 */
	EntryCollector getCollector();	

}
