package dk.lantevik.ads;

/**
 * Listener which changes the visibility of the ad networks.
 */
final class AdManagerListener implements AdStateListener {
	final AdManager manager;

	AdManagerListener(AdManager manager) {
		this.manager = manager;
	}

	@Override
	public void onAdReceived(int network) {
		// network is an AdType ordinal; a value outside its range throws.
		manager.postSetVisible(AdType.values()[network], true);
	}

	@Override
	public void onAdFailed(int network) {
		manager.postSetVisible(AdType.values()[network], false);
	}

}
