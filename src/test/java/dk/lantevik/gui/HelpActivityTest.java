package dk.lantevik.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import dk.lantevik.garralin.R;
import garralin.core.AppPrefs;
import garralin.core.ResourceUtil;
import garralin.core.SoundEffects;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HelpActivityTest
{
	private static final String[] slides = {"gravityslide", "controlsslidee", "surfacesslide",
		"gatesslide", "bordercross", "finishslide"};

	@Test
	public void nextAndPrevWalkTheSixPagesWithAClickAndOkCloses() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		ResourceUtil.resources = app.getResources();
		AppPrefs.setContext(app);
		AppPrefs.putBooleanRes(R.string.prefKeySoundOn, true);
		SoundEffects.initialize(app);
		// The game has run for more than the 500 ms a sound waits before it can play again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		String[] titles = app.getResources().getStringArray(R.array.helpTitles);
		String[] texts = app.getResources().getStringArray(R.array.helpTexts);

		HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View next = activity.findViewById(R.id.btnHelpNext);
		View prev = activity.findViewById(R.id.btnHelpPrev);
		assertPage(activity, 0, titles, texts);
		assertEquals(View.INVISIBLE, prev.getVisibility());

		for (int page = 1; page < 6; page++)
		{
			next.performClick();
			assertPage(activity, page, titles, texts);
		}
		assertEquals(View.INVISIBLE, next.getVisibility());
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.audio_button));

		for (int page = 4; page >= 0; page--)
		{
			prev.performClick();
			assertPage(activity, page, titles, texts);
		}

		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.btnHelpOk).performClick();
		assertTrue(activity.isFinishing());
	}

	private static void assertPage(HelpActivity activity, int page, String[] titles, String[] texts)
	{
		assertEquals(titles[page], ((TextView) activity.findViewById(R.id.helpTitle)).getText().toString());
		assertEquals(texts[page], ((TextView) activity.findViewById(R.id.helpText)).getText().toString());
		BitmapDrawable image = (BitmapDrawable) activity.findViewById(R.id.helpImage).getBackground();
		String drawn = shadowOf(image.getBitmap()).getDescription();
		for (int i = 0; i < slides.length; i++)
			assertEquals(drawn, i == page, drawn.contains("raw/" + slides[i]));
	}

	private static SoundPool soundPool() throws Exception
	{
		Field field = SoundEffects.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		return (SoundPool) field.get(null);
	}
}
