// Stand-in for the score service's session (com.scoreloop.client.android.core.model.Session), which
// can't be had here. No one is signed in unless signedInLogin is set (only tests set it); then h()
// is true and f().g() gives that login name. No network traffic.
package com.scoreloop.client.android.core.model;

public final class Session {
	/**
	 * The login name of the signed-in user, or null when no one is signed in.
	 */
	public static volatile String signedInLogin;

	private static final Session session = new Session();

	/** The current session; never null. */
	public static Session a() {
		return session;
	}

	/** True when a user is signed in. */
	public boolean h() {
		return signedInLogin != null;
	}

	/** The signed-in user. */
	public User f() {
		return new User(signedInLogin);
	}

	public static final class User {
		private final String login;

		User(String login) {
			this.login = login;
		}

		/** The user's login name. */
		public String g() {
			return login;
		}
	}
}
