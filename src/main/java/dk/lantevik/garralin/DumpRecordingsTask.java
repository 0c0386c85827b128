package dk.lantevik.garralin;

import android.os.AsyncTask;

import garralin.core.DialogUtils;
import garralin.core.MapFile;
import garralin.core.GhostRecorder;

/**
 * Exports recordings for the given maps on a background thread, then confirms on the UI thread.
 */
final class DumpRecordingsTask extends AsyncTask<Void, Void, Void>
{
	private final GarraLinActivity activity;
	private final MapFile[] buses;

	DumpRecordingsTask(final GarraLinActivity activity, final MapFile[] buses)
	{
		this.activity = activity;
		this.buses = buses;
	}

	@Override
	protected final Void doInBackground(final Void[] voids)
	{
		GhostRecorder.exportRecordings(buses);
		return null;
	}

	@Override
	protected final void onPostExecute(final Void aVoid)
	{
		DialogUtils.showMessage(activity, "Dump succesful", "Dumped recordings for all built in maps");
	}
}
