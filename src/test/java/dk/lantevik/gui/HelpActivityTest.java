/*
 * Checks the help pages reached from the main menu. GameHost starts the stub server and runs the
 * game, the Help button's started intent builds HelpActivity, and Next and Prev walk forward to
 * the last page and back to the first. At each page the title, the text and the background picture
 * must match. The picture is checked by comparing pixels of the drawn background with each slide
 * resource in closestSlide, not by drawable identity. soundPool reaches SoundEffects' private
 * static pool by reflection, so the shadow can clear the sounds played and then check that the
 * button sound played.
 */
package dk.lantevik.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import dk.lantevik.garralin.GarraLinActivity;
import dk.lantevik.garralin.R;
import garralin.core.SoundEffects;
import stubs.GameHost;
import stubs.StubServer;

/** From the main menu: Help opens on page one, Next and Prev walk the six pages with a click, OK closes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = stubs.DeviceDialogsShadow.class)
public class HelpActivityTest
{
	/**
	 * Index i is the slide expected on page i, because assertPage compares the page number with
	 * the index closestSlide returns.
	 */
	private static final int[] slides = {R.raw.gravityslide, R.raw.controlsslidee, R.raw.surfacesslide,
		R.raw.gatesslide, R.raw.bordercross, R.raw.finishslide};
	/**
	 * Scaled copies are filled the first time closestSlide needs them, at the size of the drawn
	 * image, and are kept for later calls because the field is static.
	 */
	private static final Bitmap[] slideImages = new Bitmap[slides.length];

	private final Thread.UncaughtExceptionHandler savedHandler = Thread.getDefaultUncaughtExceptionHandler();
	private StubServer server;

	@After
	public void tearDown()
	{
		Thread.setDefaultUncaughtExceptionHandler(savedHandler);
		server.stop();
	}

	@Test
	public void nextAndPrevWalkTheSixPagesWithAClickAndOkCloses() throws Exception
	{
		server = GameHost.startServer(new File("stubs/www"));
		GarraLinActivity game = Robolectric.buildActivity(GarraLinActivity.class).setup().get();
		GameHost.run(game, 3000);
		game.findViewById(R.id.btnFcMainHelp).performClick();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
		HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		// More than the 500 ms a sound waits before it plays again (the menu button played it).
		GameHost.run(activity, 600);

		String[] titles = activity.getResources().getStringArray(R.array.helpTitles);
		String[] texts = activity.getResources().getStringArray(R.array.helpTexts);
		View next = activity.findViewById(R.id.btnHelpNext);
		View prev = activity.findViewById(R.id.btnHelpPrev);
		assertPage(activity, 0, titles, texts);
		// On page one Prev is hidden.
		assertEquals(View.INVISIBLE, prev.getVisibility());
		// Clearing the played sounds here means the check after the walk sees only sounds from the
		// Next clicks.
		shadowOf(soundPool()).clearPlayed();

		for (int page = 1; page < 6; page++)
		{
			next.performClick();
			assertPage(activity, page, titles, texts);
		}
		// On the sixth page Next is hidden.
		assertEquals(View.INVISIBLE, next.getVisibility());
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.audio_button));

		// Prev walks back from page 4 to page 0, one page per click.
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
		assertEquals(page, closestSlide(activity, ((BitmapDrawable) activity.findViewById(R.id.helpImage).getBackground()).getBitmap()));
	}

	/** The slide whose upper part (above the dark bands) looks most like the drawn image. */
	private static int closestSlide(HelpActivity activity, Bitmap drawn)
	{
		// Stays -1 only if there are no slides, because any difference is below Long.MAX_VALUE.
		int best = -1;
		long bestDifference = Long.MAX_VALUE;
		for (int i = 0; i < slides.length; i++)
		{
			if (slideImages[i] == null)
				slideImages[i] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
						slides[i]), drawn.getWidth(), drawn.getHeight(), true);
			Bitmap slide = slideImages[i];
			long difference = 0;
			// Samples every 8th pixel across the width and down the top half, and adds up the
			// absolute differences of the red, green and blue channels. For example, pixels (10,
			// 20, 30) and (12, 18, 30) add 2 + 2 + 0 = 4.
			for (int x = 0; x < drawn.getWidth(); x += 8)
				for (int y = 0; y < drawn.getHeight() / 2; y += 8)
				{
					int a = drawn.getPixel(x, y), b = slide.getPixel(x, y);
					difference += Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
							+ Math.abs(Color.blue(a) - Color.blue(b));
				}
			// The comparison is strictly less, so on a tie the earlier slide is kept.
			if (difference < bestDifference)
			{
				bestDifference = difference;
				best = i;
			}
		}
		return best;
	}

	private static SoundPool soundPool() throws Exception
	{
		Field field = SoundEffects.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		return (SoundPool) field.get(null);
	}
}
