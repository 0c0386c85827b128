/*
 * Sets the manager's reload interval from the "minReload" property in seconds, never below 15. For
 * example, 10 gives 15000 ms and 40 gives 40000 ms.
 */
package dk.lantevik.ads;

import garralin.core.OnlineProperties;
import garralin.core.OnlinePropertiesListener;

final class ReloadIntervalListener implements OnlinePropertiesListener {

	final AdManager manager;

	ReloadIntervalListener(AdManager manager) {
		this.manager = manager;
	}

	@Override
	public void onPropertiesChanged(OnlineProperties source) {
		manager.adReloadIntervalMs = Math.max(15, source.getInt(
				"minReload", 15)) * 1000;
	}
}
