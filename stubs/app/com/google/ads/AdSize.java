// Stand-in for the AdMob SDK (com.google.ads), which can't be had here: only the members the game calls.
package com.google.ads;

/**
 * Size of an ad in dp.
 */
public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize IAB_MRECT = new AdSize(300, 250);

	final int widthDp;
	final int heightDp;

	private AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
