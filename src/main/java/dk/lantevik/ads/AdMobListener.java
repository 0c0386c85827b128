/*
 * Forwards AdView callbacks to the banner's handler: a received or failed ad becomes a task that
 * updates adLoaded and notifies the state listener, and leaving the application posts a
 * ClickRunnable. Each is posted only when its target listener is set.
 */
package dk.lantevik.ads;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

public final class AdMobListener implements AdListener {
	final AdMobBanner banner;

	public AdMobListener(AdMobBanner banner) {
		this.banner = banner;
	}

	@Override
	public void onReceiveAd(Ad ad) {
		if (banner.listener != null) {
			banner.handler.post(new AdReceivedTask(this));
		}
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		if (banner.listener != null) {
			banner.handler.post(new AdFailedTask(this));
		}
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onDismissScreen(Ad ad) {
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		if (banner.clickListener != null) {
			banner.handler.post(new ClickRunnable(this));
		}
	}

}
