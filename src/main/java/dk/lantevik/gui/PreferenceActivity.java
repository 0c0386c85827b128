/*
 * Preferences screen filled from R.xml.preferences through the deprecated PreferenceActivity API,
 * hence the warning suppression.
 */
package dk.lantevik.gui;

import android.os.Bundle;

import dk.lantevik.garralin.R;

/**
 * Activity corresponding to the preferences menu
 */
public class PreferenceActivity extends android.preference.PreferenceActivity
{
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}   
}
