// Stand-in for the AdMob SDK (com.google.ads), which can't be had here: only the members the game calls.
package com.google.ads;

import android.location.Location;

import java.util.HashSet;
import java.util.Set;

/**
 * What an ad request asks for: the device location (may be null), keywords and whether the ads
 * must suit children.
 */
public class AdRequest {
	/**
	 * Why a request got no ad.
	 */
	public enum ErrorCode {
		NO_FILL
	}

	Location location;
	final Set<String> keywords = new HashSet<String>();
	boolean childDirected;

	public AdRequest setLocation(Location location) {
		this.location = location;
		return this;
	}

	public AdRequest setKeywords(Set<String> keywords) {
		this.keywords.clear();
		this.keywords.addAll(keywords);
		return this;
	}

	public AdRequest setTagForChildDirectedTreatment(boolean childDirected) {
		this.childDirected = childDirected;
		return this;
	}
}
