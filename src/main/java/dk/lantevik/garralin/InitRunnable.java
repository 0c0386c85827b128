/*
 * Second start-up stage, posted from onCreate and run on the UI thread. Unless the activity is
 * finishing, it applies density, refreshes online properties and sets up location lookup. It then
 * writes default preferences, captures screen metrics and loads sound effects. Finally it builds
 * surface and game and posts LoadGameRunnable.
 */
package dk.lantevik.garralin;

import android.content.Context;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.ViewStub;

import java.util.Locale;

import garralin.core.AppPrefs;
import garralin.core.HighScores;
import garralin.core.LocationInfo;
import garralin.core.MainMenuController;
import garralin.core.GameViewManager;
import garralin.core.OnlineProperties;
import garralin.core.ResourceUtil;
import garralin.core.ScreenMetrics;
import garralin.core.SdkVersion;
import garralin.core.SoundEffects;

final class InitRunnable implements Runnable
{
	private final GarraLinActivity activity;

	InitRunnable(final GarraLinActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		// If the user left during the 400 ms delay, this whole stage is skipped. Neither surface
		// nor game is created, and the next stage is never posted.
		if (!activity.isFinishing())
		{
			activity.applyDensity();

			final Context context = activity.getBaseContext();

			final OnlineProperties onlineProperties = OnlineProperties.getInstance();
			onlineProperties.refresh();

			LocationInfo.initialize((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE), //
					new Geocoder(context, Locale.ENGLISH), context);

			// default settings
			AppPrefs.putBooleanDefault(R.string.prefKeySoundOn, true);
			AppPrefs.putBooleanDefault(R.string.prefKeyTraceEnabled, true);

			AppPrefs.putBooleanDefault(R.string.prefKeyParticles, true);

			AppPrefs.initTiltSensitivity();

			AppPrefs.putStringDefault(R.string.prefKeyMapsLocation, //
					Environment.getExternalStorageDirectory().getPath() + "/AlpineBoarderMaps");

			AppPrefs.putBooleanDefault(R.string.prefKeyShowSpeed, false);

			AppPrefs.putBooleanDefault(R.string.prefKeyBackgroundsound, true);

			final String country = LocationInfo.getInstance().getCountry();
			// Speed units default to "2" only when the looked-up country is exactly "United
			// States"; a null or any other country gives "1".
			AppPrefs.putStringDefault(R.string.prefKeyMphOrKmh, //
					country != null && country.equals("United States") ? "2" : "1");

			AppPrefs.putBooleanDefault(R.string.prefKeyShowFPS, false);

			AppPrefs.putBooleanDefault(R.string.prefKeyDrawBackground, SdkVersion.parseSdkVersion() >= Build.VERSION_CODES.FROYO);

			final DisplayMetrics displayMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			ScreenMetrics.init(displayMetrics);
			SoundEffects.initialize(context);

			// surface must exist before game, which is constructed with it, and both must exist
			// before LoadGameRunnable uses them.
			activity.surface = new GameViewManager(activity, (ViewStub) activity.findViewById(R.id.surface));
			activity.game = new MainMenuController(activity.rootView, activity, activity.surface);
			HighScores.init(activity);

			// the next loading step waits longer unless this is the full version
			int delay = 0;
			// That is 1000 ms for the non-full version and 0 ms otherwise.
			if (!ResourceUtil.fullVersion)
			{
				delay = 1000;
			}

			activity.rootView.postDelayed(new LoadGameRunnable(activity), delay);
		}
	}
}
