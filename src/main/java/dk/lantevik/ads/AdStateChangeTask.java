package dk.lantevik.ads;

/**
 * Task for changing the state of an advertising network.
 *
 */
final class AdStateChangeTask implements Runnable {
	/**
	 * Carries one visibility change onto the AdManager handler thread.
	 */
	final AdManager manager;
	final AdType network;
	final boolean visible;

	AdStateChangeTask(AdManager manager, AdType network, boolean visible) {
		this.manager = manager;
		this.network = network;
		this.visible = visible;
	}

	@Override
	public void run() {
		manager.setVisible(network, visible);
	}
}
