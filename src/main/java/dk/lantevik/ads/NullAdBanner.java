package dk.lantevik.ads;

/**
 * Banner that shows nothing; holds the own-ad slot when the own ad cannot be used.
 */
final class NullAdBanner implements AdBanner {

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void requestAd() {
	}

	@Override
	public void requestAdHidden() {
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public boolean isReady() {
		return false;
	}
}
