// Stand-in for the AdMob SDK (com.google.ads), which can't be had here: only the members the game calls.
package com.google.ads;

/**
 * Told by an {@link AdView} how its ad requests end and when the user leaves through an ad.
 */
public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
