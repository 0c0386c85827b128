package dk.lantevik.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import dk.lantevik.garralin.R;
import dk.lantevik.views.SeekBarPreference;
import garralin.core.AppPrefs;
import garralin.core.ResourceUtil;
import garralin.core.SoundController;
import garralin.core.SoundEffects;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PreferenceActivityTest
{
	@SuppressWarnings("deprecation")
	@Test
	public void everySettingIsListedAndSoundAndTiltChangesReachTheGame()
	{
		Application app = RuntimeEnvironment.getApplication();
		ResourceUtil.resources = app.getResources();
		AppPrefs.setContext(app);
		AppPrefs.putBooleanDefault(R.string.prefKeySoundOn, true);
		AppPrefs.initTiltSensitivity();
		SoundEffects.initialize(app);
		// The game has run for more than the 500 ms a sound waits before it can play again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(SoundEffects.play(SoundEffects.buttonSound, false));

		PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		PreferenceScreen screen = activity.getPreferenceScreen();
		int[] booleans = {R.string.prefKeySoundOn, R.string.prefKeyBackgroundsound, R.string.prefKeyParticles,
			R.string.prefKeyTraceEnabled, R.string.prefKeyShowSpeed, R.string.prefKeyShowFPS,
			R.string.prefKeyDrawBackground};
		for (int key : booleans)
			assertTrue(screen.findPreference(app.getString(key)) instanceof CheckBoxPreference);
		ListPreference units = (ListPreference) screen.findPreference(app.getString(R.string.prefKeyMphOrKmh));
		assertEquals("[1, 2]", java.util.Arrays.toString(units.getEntryValues()));
		assertTrue(screen.findPreference(app.getString(R.string.prefKeyTiltSensitivityInt)) instanceof SeekBarPreference);

		// Sound off, as the user turns it off in the list; the next race set-up re-reads it.
		click(activity, R.string.prefKeySoundOn);
		assertFalse(AppPrefs.getBooleanRes(R.string.prefKeySoundOn));
		SoundController.resetState();
		assertFalse(SoundEffects.play(SoundEffects.buttonSound, false));

		// Tilt sensitivity: the dialog's bar runs from min -10 to max 10.
		click(activity, R.string.prefKeyTiltSensitivityInt);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		SeekBar bar = findSeekBar(dialog.getWindow().getDecorView());
		assertEquals(20, bar.getMax());
		assertEquals(10, bar.getProgress());
		bar.setProgress(17);
		assertEquals(7, AppPrefs.getIntRes(R.string.prefKeyTiltSensitivityInt));
	}

	@SuppressWarnings("deprecation")
	private static void click(PreferenceActivity activity, int keyId)
	{
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			Preference preference = (Preference) adapter.getItem(i);
			if (activity.getString(keyId).equals(preference.getKey()))
			{
				list.performItemClick(null, i, adapter.getItemId(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no entry " + activity.getString(keyId));
	}

	private static SeekBar findSeekBar(android.view.View view)
	{
		if (view instanceof SeekBar)
			return (SeekBar) view;
		if (view instanceof android.view.ViewGroup)
		{
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				SeekBar bar = findSeekBar(group.getChildAt(i));
				if (bar != null)
					return bar;
			}
		}
		return null;
	}
}
