/*
 * Shows the help screen through a HelpPager bound to the helpMenu layout.
 */
package dk.lantevik.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import dk.lantevik.garralin.R;

/**
 * Activity corresponding to the help screen
 */
public class HelpActivity extends Activity
{
	private boolean startNewGame;
	private HelpPager pager;
	private RelativeLayout helpMenu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		setContentView(R.layout.help_image);
		helpMenu = findViewById(R.id.helpMenu);
		Intent data = new Intent();
		startNewGame = intent.getBooleanExtra("startNewGameWhenDone", false);
		data.putExtra("startNewGameWhenDone", startNewGame);		
		// Set before any interaction, so the caller gets startNewGameWhenDone back however the
		// screen is closed, whether through the OK button or the back key.
		setResult(RESULT_OK, data);
		pager = new HelpPager(this, helpMenu);
		pager.start();
	}
}
