/*
 * Checks the settings from the main menu and that changes made there reach the game. GameHost
 * starts the stub server and runs the game, and the Preferences button's started intent builds
 * PreferenceActivity, where each key is checked for its preference type. The check then turns
 * sound off and moves the tilt bar to 7. Back in the game, the options menu's sound title has
 * flipped, the button sound no longer plays, and an accelerometer event steers the rider of a
 * newly started race by the scaled angle. click finds a preference's row by its key, and
 * findSeekBar searches the dialog's view tree.
 */
package dk.lantevik.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import dk.lantevik.garralin.GarraLinActivity;
import dk.lantevik.garralin.R;
import dk.lantevik.views.SeekBarPreference;
import garralin.core.GameState;
import garralin.core.SoundEffects;
import garralin.core.TiltControl;
import stubs.GameHost;
import stubs.StubServer;

/**
 * From the main menu: Settings lists every setting; sound turned off and the tilt sensitivity moved
 * there are what the game then reads (the options menu, the next race's sounds and its rider).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = stubs.DeviceDialogsShadow.class)
public class PreferenceActivityTest
{
	private final Thread.UncaughtExceptionHandler savedHandler = Thread.getDefaultUncaughtExceptionHandler();
	private StubServer server;

	@After
	public void tearDown()
	{
		Thread.setDefaultUncaughtExceptionHandler(savedHandler);
		server.stop();
	}

	@SuppressWarnings("deprecation")
	@Test
	public void everySettingIsListedAndSoundAndTiltChangesReachTheGame() throws Exception
	{
		server = GameHost.startServer(new File("stubs/www"));
		GarraLinActivity game = Robolectric.buildActivity(GarraLinActivity.class).setup().get();
		GameHost.run(game, 3000);
		// Menu item 2 offers "disable" while sound is on.
		assertEquals(game.getString(R.string.menu_sound_effects_disable), soundMenuTitle(game));
		game.findViewById(R.id.btnFcMainPreferences).performClick();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(PreferenceActivity.class.getName(), intent.getComponent().getClassName());
		PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
		GameHost.run(settings, 100);

		PreferenceScreen screen = settings.getPreferenceScreen();
		// These seven keys must each be a CheckBoxPreference.
		int[] booleans = {R.string.prefKeySoundOn, R.string.prefKeyBackgroundsound, R.string.prefKeyParticles,
			R.string.prefKeyTraceEnabled, R.string.prefKeyShowSpeed, R.string.prefKeyShowFPS,
			R.string.prefKeyDrawBackground};
		for (int key : booleans)
			assertTrue(screen.findPreference(settings.getString(key)) instanceof CheckBoxPreference);
		ListPreference units = (ListPreference) screen.findPreference(settings.getString(R.string.prefKeyMphOrKmh));
		assertEquals("[1, 2]", Arrays.toString(units.getEntryValues()));
		assertTrue(screen.findPreference(settings.getString(R.string.prefKeyTiltSensitivityInt)) instanceof SeekBarPreference);

		// Clicking the sound checkbox turns it off.
		click(settings, R.string.prefKeySoundOn);
		// The dialog's bar runs from -10 to 10 and starts at the stored 0.
		click(settings, R.string.prefKeyTiltSensitivityInt);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		SeekBar bar = findSeekBar(dialog.getWindow().getDecorView());
		assertEquals(20, bar.getMax());
		assertEquals(10, bar.getProgress());
		// Progress 17 on the 0 to 20 bar, whose middle 10 stands for 0, is a stored value of 17 -
		// 10 = 7.
		bar.setProgress(17);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The settings activity is finished so the game is back in front and the following checks
		// read the stored values.
		settings.finish();

		assertEquals(game.getString(R.string.menu_sound_effects_enable), soundMenuTitle(game));
		SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is registered before the race starts, so the race has a sensor to
		// listen to.
		shadowOf(sensors).addSensor(accelerometer);
		// Start, level 1 and the campaign info screen, each followed by a run of the game, lead
		// into a race, so a skier exists afterwards.
		game.findViewById(R.id.btnFcMainStart).performClick();
		GameHost.run(game, 500);
		game.findViewById(R.id.level_1).performClick();
		GameHost.run(game, 1000);
		game.findViewById(R.id.view_campaign_info).performClick();
		GameHost.run(game, 2000);
		assertTrue(GameState.skier != null);
		// With sound off, play returns false.
		assertFalse(SoundEffects.play(SoundEffects.buttonSound, false));
		// 1 m/s² of tilt steers the rider for 0.32 * (1 + 7/20) rad.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {-1f, 1f, 9.7f}).setTimestamp(0).build());
		GameHost.run(game, 200);
		// 0.32 * (1 + 7 / 20) = 0.32 * 1.35 = 0.432.
		assertEquals(0.432f, TiltControl.INSTANCE.targetAngle, 1e-5f);
	}

	private static String soundMenuTitle(GarraLinActivity game)
	{
		Menu menu = new RoboMenu(game);
		game.onCreateOptionsMenu(menu);
		game.onPrepareOptionsMenu(menu);
		// Item 2 is the sound effects item, and its title shows the action it would take.
		return menu.findItem(2).getTitle().toString();
	}

	@SuppressWarnings("deprecation")
	private static void click(PreferenceActivity settings, int keyId) throws Exception
	{
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			if (settings.getString(keyId).equals(((Preference) adapter.getItem(i)).getKey()))
			{
				// Clicks row i with a null view, then runs the settings activity for 100 ms so the
				// click is handled and any dialog opens. If no row has the key, an AssertionError
				// names it.
				list.performItemClick(null, i, adapter.getItemId(i));
				GameHost.run(settings, 100);
				return;
			}
		}
		throw new AssertionError("no entry " + settings.getString(keyId));
	}

	private static SeekBar findSeekBar(View view)
	{
		// Searches depth first and returns the first SeekBar found, or null if the tree has none.
		if (view instanceof SeekBar)
			return (SeekBar) view;
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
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
