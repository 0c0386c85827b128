/*
 * Passes the given maps to GhostRecorder.exportRecordings on a background thread, then shows a
 * confirmation message on the UI thread once that call returns. The activity supplies an array
 * copied from MapCatalog.maps.
 */
package dk.lantevik.garralin;

import android.os.AsyncTask;

import garralin.core.DialogUtils;
import garralin.core.MapFile;
import garralin.core.GhostRecorder;

final class DumpRecordingsTask extends AsyncTask<Void, Void, Void>
{
	private final GarraLinActivity activity;
	private final MapFile[] maps;

	DumpRecordingsTask(final GarraLinActivity activity, final MapFile[] maps)
	{
		this.activity = activity;
		this.maps = maps;
	}

	@Override
	protected final Void doInBackground(final Void[] voids)
	{
		GhostRecorder.exportRecordings(maps);
		return null;
	}

	@Override
	protected final void onPostExecute(final Void aVoid)
	{
		DialogUtils.showMessage(activity, "Dump succesful", "Dumped recordings for all built in maps");
	}
}
