package garralin.core;

/**
 * Interface used to notify listeners when they are registered and whenever new properties are applied.
 */
public interface OnlinePropertiesListener {

	/**
	 * Called with the properties currently available
	 * @param properties
	 *            the properties
	 */
	void onPropertiesChanged(OnlineProperties properties);

}
