/*
 * Base for help pagers. It loads the title and text arrays in the constructor, keeps the current
 * page index and page count, and wires the OK, previous and next buttons to the subclass's
 * onClick. Calls must come in order: bindViews() first, then setPageCount(), then updatePage().
 * showPrevious() and showNext() clamp the index and call the subclass's updatePage(), which is
 * expected to call showPage().
 */
package dk.lantevik.gui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import garralin.core.ResourceUtil;

import dk.lantevik.garralin.R;

/**
 * Base class for the help pager, displays the title and text for each page
 */
public abstract class HelpPagerBase implements View.OnClickListener
{
	protected int currentPage;
	final String[] titles;
	final String[] texts;
	private int pageCount;
	
	private TextView titleView;
	private TextView textView;
	private Button okButton;
	private View prevButton;
	private View nextButton;
	
	public HelpPagerBase(Context context)
	{
		Resources res = context.getResources();
		titles = res.getStringArray(R.array.helpTitles);
		ResourceUtil.requireNonNull(titles);
		texts = res.getStringArray(R.array.helpTexts);
		ResourceUtil.requireNonNull(texts);
	}
	
	public final View bindViews(View container)
	{
		okButton = container.findViewById(R.id.btnHelpOk);
		nextButton = container.findViewById(R.id.btnHelpNext);
		prevButton = container.findViewById(R.id.btnHelpPrev);
		okButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		titleView = container.findViewById(R.id.helpTitle);
		textView = container.findViewById(R.id.helpText);
		return container;
	}
	
	/**
	 * Also resets to the first page.
	 */
	protected final void setPageCount(int pages)
	{
		this.pageCount = pages;
		currentPage = 0;
	}
	
	protected final void showPage(String title, String text)
	{
		// With 6 pages, page 0 hides the previous button and page 5 hides the next button.
		// INVISIBLE keeps their layout space, so the other views do not shift.
		boolean isFirst = currentPage == 0;
		boolean isLast = currentPage == pageCount - 1;
		titleView.setText(title);
		textView.setText(text);
		prevButton.setVisibility(isFirst ? View.INVISIBLE : View.VISIBLE);
		nextButton.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
	}
	
	protected final void showPrevious()
	{
		currentPage--;
		// Clamps at the first page, so a previous click there just redraws page 0.
		if(currentPage < 0)
			currentPage = 0;
		updatePage();
	}
	
	protected final void showNext()
	{
		currentPage++;
		// From the last page, 5 of 6, the index becomes 6, equals pageCount, and is set back to 5.
		if(currentPage == pageCount)
			currentPage = pageCount - 1;		
		updatePage();
	}
	
	protected abstract void updatePage();
}
