// Stand-in for the score service's social network providers
// (com.scoreloop.client.android.core.model.SocialProvider), which can't be had here. No provider is
// available: every lookup gives null.
package com.scoreloop.client.android.core.model;

public final class SocialProvider {
	/** The identifier of the default provider. */
	public static final String a = "default";

	/** The provider with the given identifier, or null when there is none. */
	public static SocialProvider a(String identifier) {
		return null;
	}
}
