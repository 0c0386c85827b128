package dk.lantevik.ads;

final class AdFailedTask implements Runnable {
	final AdMobListener listener;

	AdFailedTask(AdMobListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Cleared before notifying, so isReady is false during onAdFailed.
		listener.banner.adLoaded = false;
		listener.banner.listener.onAdFailed(listener.banner.networkId);
	}
}
