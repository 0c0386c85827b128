package garralin.core;

/**
 * Slope types
 *	
 */
public enum SlopeType{
	/**
	 * ICE and PEBBLES become filled polygons. BLOCKINGLINE becomes a chain of blocking segments.
	 */
	ICE, PEBBLES, BLOCKINGLINE
}
