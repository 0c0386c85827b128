package dk.lantevik.ads;

final class AdReceivedTask implements Runnable {
	final AdMobListener listener;

	AdReceivedTask(AdMobListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Set before notifying, so isReady is true during onAdReceived.
		listener.banner.adLoaded = true;
		listener.banner.listener.onAdReceived(listener.banner.networkId);
	}
}
