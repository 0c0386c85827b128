/*
 * Hosts the game. onCreate sets up preferences, resources and online properties, probes memory,
 * shows the loading layout and posts InitRunnable. InitRunnable builds surface and game and then
 * posts LoadGameRunnable, so both fields stay null until then, and the callbacks here that use
 * them check for null first. Lifecycle and focus callbacks pause or resume the GL view and sound.
 * Key, touch and back events go to the game, the renderer or the system, and dialogs are built by
 * numeric id in onCreateDialog.
 */
package dk.lantevik.garralin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import garralin.core.AppPrefs;
import garralin.core.BitmapUtil;
import garralin.core.ExpiredDialogs;
import garralin.core.GameViewManager;
import garralin.core.MainMenuController;
import garralin.core.MapCatalog;
import garralin.core.MapFile;
import garralin.core.MessageOfTheDayDialog;
import garralin.core.OnlineProperties;
import garralin.core.ResourceUtil;
import garralin.core.SoundEffects;
import garralin.core.SoundController;

import dk.lantevik.opengl.AbstractRenderer;
import dk.lantevik.opengl.GameState;
import dk.lantevik.gui.Dismissable;
import dk.lantevik.views.DensityMode;
import dk.lantevik.views.GameEventActivity;

import java.util.ArrayList;
import java.util.List;

public class GarraLinActivity extends GameEventActivity
{
	/**
	 * Created by InitRunnable and null before it runs; its GL view is only paused or resumed once
	 * it reports isStarted.
	 */
	public GameViewManager surface;
	public View rootView;
	/**
	 * Checked on each first back press before the game is asked; the first entry reporting
	 * isDismissed consumes the press.
	 */
	private final List<Dismissable> backHandlers = new ArrayList<Dismissable>();
	/**
	 * Set by InitRunnable right after surface; package-private so the runnables and dialog
	 * listeners in this package can reach it.
	 */
	MainMenuController game;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setDensityMode(DensityMode.DENSITY_BY_RESOLUTION);

		final Context context = getBaseContext();

		AppPrefs.setContext(context);
		ResourceUtil.init(context.getResources());
		OnlineProperties.init(context);

		final int versionCode = ResourceUtil.versionCode;
		AppPrefs.incrementCounter("activityStarts");
		// Stores the first version the user ran, once. An upgrade from 5 to 7 stores 5 from the
		// previous-version pref, while an install with no previous entry falls back to the current
		// 7.
		if (!AppPrefs.hasKey(prefKeyFirstVersionCode))
		{
			final int firstVersionCode = AppPrefs.getInt("PREF_KEY_PREVIOUS_VERSION", versionCode);
			AppPrefs.putInt(prefKeyFirstVersionCode, firstVersionCode);
		}
		// Must come after the read above, or the first-version lookup would see the current
		// version instead of the previous one.
		AppPrefs.putInt("PREF_KEY_PREVIOUS_VERSION", versionCode);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// probe whether a large bitmap can be allocated
		try
		{
			// A 4096x1024 RGB_565 bitmap needs 8 MB at 2 bytes per pixel; it is recycled at once
			// because only the allocation attempt matters.
			final Bitmap bitmap = BitmapUtil.createBitmap(4096, 1024, Bitmap.Config.RGB_565);
			if (bitmap != null)
			{
				bitmap.recycle();
			}
		} catch (OutOfMemoryError e)
		{
			// A failed probe sets the GameState flag, and while that flag is set the window below
			// is not switched to RGBA_8888.
			GameState.markStarted(true);
		}

		if (!GameState.isStarted())
		{
			getWindow().setFormat(PixelFormat.RGBA_8888);
		}

		final View loadingView = android.view.View.inflate(context, R.layout.mainview, null);

		if (!ResourceUtil.fullVersion)
		{
			final View layout = loadingView.findViewById(R.id.view_menu_main_buttonparentcontainer);
			final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
			params.addRule(RelativeLayout.BELOW, R.id.afTitle);
		}

		// rootView must be set before the post below, because both start-up runnables post on it
		// and MainMenuController is built from it.
		rootView = loadingView;
		setContentView(rootView);

		// continue initialization after a short delay
		rootView.postDelayed(new InitRunnable(this), 400L);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		// Ids tie into onOptionsItemSelected: 1 opens dialog 0 and 2 toggles sound. Item 2's empty
		// title is filled in by onPrepareOptionsMenu.
		menu.add(0, 1, 0, R.string.menu_message);
		menu.add(0, 2, 0, "");
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu)
	{
		boolean hasMessage = false;

		final OnlineProperties onlineProperties = OnlineProperties.getInstance();
		if (onlineProperties != null)
		{
			// A negative message number means no message, and without an OnlineProperties instance
			// the item stays hidden.
			hasMessage = onlineProperties.getMessageNumber() >= 0;
		}

		menu.findItem(1).setVisible(hasMessage);

		final boolean soundOn = AppPrefs.getBooleanRes(R.string.prefKeySoundOn);
		menu.findItem(2).setTitle(soundOn ? R.string.menu_sound_effects_disable : R.string.menu_sound_effects_enable);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		// Ids 1 to 4 are consumed here; every other id goes to the superclass.
		boolean handled = true;
		switch (item.getItemId())
		{
			case 1:
				showDialog(0);
				break;
			case 2:
				// Flips the stored sound preference, then SoundEffects rereads its settings to
				// pick up the new value.
				final boolean soundOn = !AppPrefs.getBooleanRes(R.string.prefKeySoundOn);
				AppPrefs.putBooleanRes(R.string.prefKeySoundOn, soundOn);
				SoundEffects.refreshSettings();
				break;
			case 3:
				// The catalog is copied into an array on the UI thread before the background task
				// receives it.
				final MapFile[] maps = MapCatalog.maps.toArray(new MapFile[MapCatalog.maps.size()]);
				new DumpRecordingsTask(this, maps).execute();
				break;
			case 4:
				final MapFile[] maps2 = MapCatalog.maps.toArray(new MapFile[MapCatalog.maps.size()]);
				new DumpAndDeleteTask(this, maps2).execute();
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A result that arrives before InitRunnable has created game is dropped; otherwise the
		// request code is passed on as a menu action.
		if (game != null)
		{
			game.onMenuAction(requestCode);
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		if (surface != null && surface.isStarted())
		{
			surface.getGlView().onPause();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// The GL view resumes and the in-game menu is shown only once game exists and the surface
		// has started.
		if (game != null && surface != null && surface.isStarted())
		{
			surface.getGlView().onResume();
			game.showIngameMenu();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// Sound resumes on start and stops on stop and destroy, which matches the focus handling
		// in onWindowFocusChanged.
		SoundController.resumeAll();
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		SoundController.stopAll();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		SoundController.stopAll();
	}

	@Override
	protected Dialog onCreateDialog(final int id)
	{
		super.onCreateDialog(id);

		Dialog dialog = null;
		// Ids: 0 message of the day, 1 expired version, 2 go-to-main confirmation, 3 low memory, 4
		// custom-locked info. Any other id throws.
		switch (id)
		{
			case 0: // message of the day
			{
				final OnlineProperties onlineProperties = OnlineProperties.getInstance();
				if (onlineProperties == null)
				{
					// Dialog 0 needs the OnlineProperties instance that onCreate initializes; a
					// missing instance throws instead of returning null.
					throw new IllegalStateException("OnlineProperties was null");
				}

				dialog = MessageOfTheDayDialog.createMessageOfTheDayDialog(this, getBaseContext(), onlineProperties.isMessageGoToMarket());
				break;
			}
			case 1:
			{
				boolean retry = true;

				final OnlineProperties onlineProperties = OnlineProperties.getInstance();
				// Retry is offered only while this build is newer than the expired code. Expired
				// 12 with version 12 gives no retry; expired 11 with version 12 does.
				if (onlineProperties.getExpiredVersionCode() >= ResourceUtil.versionCode)
				{
					retry = false;
				}

				getBaseContext();
				dialog = ExpiredDialogs.createExpiredDialog(this, retry);
				break;
			}
			case 2:
				// Cancel only dismisses; the positive button calls game.returnFromRun through
				// GoToMainConfirmListener.
				dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert) //
						.setTitle(R.string.dialog_gotomain_title) //
						.setMessage(R.string.dialog_gotomain_body) //
						.setCancelable(true) //
						.setNegativeButton(R.string.button_cancel, new CancelDialogListener(this)) //
						.setPositiveButton(R.string.button_gotomain, new GoToMainConfirmListener(this)) //
						.create();
				break;
			case 3:
				dialog = new AlertDialog.Builder(this) //
						.setTitle(R.string.infodialog_low_on_memory_title) //
						.setMessage(R.string.infodialog_low_on_memory_body) //
						.setCancelable(true) //
						.setPositiveButton(R.string.button_close, new LowMemoryDialogListener(this)) //
						.setIcon(android.R.drawable.ic_dialog_alert) //
						.create();
				break;
			case 4:
				dialog = new AlertDialog.Builder(this) //
						.setTitle(R.string.infodialog_custom_locked_title) //
						.setMessage(R.string.infodialog_custom_locked_body) //
						.setCancelable(true) //
						.setPositiveButton(R.string.button_close, new LockedDialogListener(this)) //
						.setIcon(android.R.drawable.ic_dialog_alert) //
						.create();
				break;
			default:
				throw new RuntimeException("unknown id: " + id);
		}

		return dialog;
	}

	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);

		switch (id)
		{
			case 0:
			{
				final OnlineProperties onlineProperties = OnlineProperties.getInstance();
				if (onlineProperties == null)
				{
					throw new IllegalStateException("OnlineProperties was null");
				}

				// onPrepareDialog runs before every showing, while onCreateDialog runs once per
				// id, so the current message is set here each time and its HTML links are made
				// tappable.
				final String message = onlineProperties.getMessage();

				final TextView messageOfTheDay = dialog.findViewById(R.id.messageOfTheDay);
				messageOfTheDay.setText(Html.fromHtml(message));
				messageOfTheDay.setMovementMethod(LinkMovementMethod.getInstance());
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		// Only the first down event of a back press is handled here. Repeats from a held key fall
		// through to the switch and reach the renderer.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			for (final Dismissable backHandler : backHandlers)
			{
				if (backHandler.isDismissed())
				{
					return true;
				}
			}

			// The activity finishes only when the game declines the press; before game exists, the
			// press is consumed and nothing happens.
			if (game != null && !game.handleBack())
			{
				finish();
			}

			return true;
		}

		boolean handled = false;

		switch (keyCode)
		{
			// System, volume and media keys keep their default handling. Every other key goes to
			// the renderer and returns false.
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_CALL:
			case KeyEvent.KEYCODE_ENDCALL:
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_POWER:
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_NOTIFICATION:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			case KeyEvent.KEYCODE_MEDIA_STOP:
			case KeyEvent.KEYCODE_MEDIA_NEXT:
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			case KeyEvent.KEYCODE_MEDIA_REWIND:
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			case KeyEvent.KEYCODE_MUTE:
				handled = super.onKeyDown(keyCode, event);
				break;
			default:
				// other keys are passed on to the renderer
				if (surface != null && surface.getRenderer() != null)
				{
					surface.getRenderer();
					AbstractRenderer.onKeyInput();
				}
		}

		return handled;
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event)
	{
		boolean handled = false;

		// Same split as onKeyDown: system and media keys go to the superclass, and every other key
		// goes to the renderer and returns false.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_CALL:
			case KeyEvent.KEYCODE_ENDCALL:
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_POWER:
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_NOTIFICATION:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			case KeyEvent.KEYCODE_MEDIA_STOP:
			case KeyEvent.KEYCODE_MEDIA_NEXT:
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			case KeyEvent.KEYCODE_MEDIA_REWIND:
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			case KeyEvent.KEYCODE_MUTE:
				handled = super.onKeyUp(keyCode, event);
				break;
			default:
				// other keys are passed on to the renderer
				if (surface != null && surface.getRenderer() != null)
				{
					surface.getRenderer();
					AbstractRenderer.onKeyInput();
				}
		}

		return handled;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		if (game != null)
		{
			// Each touch first lets the game show its in-game menu, then the default handling
			// decides the return value.
			game.showIngameMenuIfStopped();
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		// Losing focus stops sound and pauses the surface; regaining focus resumes both.
		if (hasFocus)
		{
			SoundController.resumeAll();
		}
		else
		{
			SoundController.stopAll();
		}

		if (surface != null)
		{
			surface.setPaused(!hasFocus);
		}
	}

	public final void openMarket()
	{
		// The URL is the market prefix resource followed by this class's package name.
		final String url = getResources().getString(R.string.market_url_prefix) + GarraLinActivity.class.getPackage().getName();
		try
		{
			final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (final Exception ex)
		{
			// Failures such as no app handling the URL are logged and swallowed, so callers never
			// see an exception.
			Log.e("Lantevik", "Error occured going to market url: " + url, ex);
		}
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();

		// Sets the same GameState flag as a failed bitmap probe in onCreate.
		GameState.markStarted(true);
	}

}
