/*
 * Android backup agent that backs up and restores two SharedPreferences files through one helper:
 * the app's default preferences (package name plus "_preferences") and "tjcPrefrences". onBackup
 * and onRestore pass straight to BackupAgentHelper, which runs the helper registered in onCreate.
 */
package dk.lantevik.games.snipergame;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class PreferenceBackupAgent extends BackupAgentHelper
{
	@Override
	public void onCreate()
	{
		SharedPreferencesBackupHelper helper = 
			new SharedPreferencesBackupHelper(
				PreferenceBackupAgent.this,
				getApplicationContext().getPackageName() +
				"_preferences",
			"tjcPrefrences");
		
		// The helper key tags the backed-up data, so it must stay the same for a restore to find
		// earlier backups.
		addHelper("FourPixelsPrefs", helper); 
	}
	
	@Override
	public void onBackup(ParcelFileDescriptor oldState, 
		BackupDataOutput data, ParcelFileDescriptor newState ) 
		throws IOException
	{
		String msg = "BackupAgent: Backup data for " +
			"application " + this.getPackageName();
		super.onBackup(oldState, data, newState);
	}
	
	@Override
	public void onRestore(BackupDataInput data, 
		int versionCode, ParcelFileDescriptor newState) 
		throws IOException
	{
		String msg = "BackupAgent: Restoring data for " +
			"application " + this.getPackageName();
		super.onRestore(data, versionCode, newState); 
	}
}
