/*
 * Pages through help slides. Each page pairs the raw image at the current index of pageImages with
 * the title and text at the same index in the base class arrays. start() must run after the layout
 * is set: it binds the buttons, resets to page 0 and draws the page. onClick plays a button sound,
 * then finishes the activity or moves one page. An OutOfMemoryError during this, for example while
 * loading an image, goes to CrashHandler.
 */
package dk.lantevik.gui;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import garralin.core.SoundEffects;

import dk.lantevik.garralin.R;
import dk.lantevik.trace.CrashHandler;
import dk.lantevik.views.HelpImageView;

/**
 * Shows the help images
 */
public final class HelpPager extends HelpPagerBase
{
	/**
	 * The page count comes from this array, so helpTitles and helpTexts need at least this many
	 * entries.
	 */
	private static final int[] pageImages = new int[] 
	{R.raw.gravityslide, R.raw.controlsslidee, R.raw.surfacesslide,
		R.raw.gatesslide, R.raw.bordercross, R.raw.finishslide};
	
	private HelpImageView imageView;
	private final Activity activity;
	private final RelativeLayout container;
	
	public HelpPager(Activity activity, RelativeLayout container)
	{
		super(activity);
		this.activity = activity;
		this.container = container;
	}
	
	/**
	 * Binds to the container and start pagination
	 */
	public final View start()
	{
		bindViews(container);
		imageView = container.findViewById(R.id.helpImage);
		setPageCount(pageImages.length);
		updatePage();
		return container;
	}

	@Override
	protected final void updatePage()
	{
		showPage(titles[currentPage], texts[currentPage]);
		imageView.setImage(pageImages[currentPage]);
		imageView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onClick(View v)
	{
		try
		{
			SoundEffects.playNoLoop(SoundEffects.buttonSound);
			switch (v.getId()) 
			{
				case R.id.btnHelpOk:
					activity.finish();
					break;

				case R.id.btnHelpPrev:
					showPrevious();
					break;

				case R.id.btnHelpNext:
					showNext();
					break;

				default:
					// Only the three help buttons may be registered with this listener; any other
					// view throws.
					throw new IllegalStateException("id: " + v.getId());
			}			
		}
		catch (OutOfMemoryError error)
		{
			CrashHandler.handleOutOfMemory(error, activity);
		}
	}
}
