package garralin.core;

import android.content.Context;

/**
 * Build-wide settings of the app.
 */
public final class AppConfig {

	private AppConfig() {
	}

	/**
	 * The crash trace level; above zero the crash reporter is installed. Tracing is on in the app as
	 * shipped.
	 */
	public static int getTraceLevel(Context context) {
		return 1;
	}
}
