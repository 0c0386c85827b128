/*
 * Passes the given maps to GhostRecorder.clearRecordings on a background thread, then shows a
 * message dialog on the UI thread. The activity hands it an array copied from MapCatalog.maps when
 * the task is started.
 */
package dk.lantevik.garralin;

import android.os.AsyncTask;

import garralin.core.DialogUtils;
import garralin.core.MapFile;
import garralin.core.GhostRecorder;

final class DumpAndDeleteTask extends AsyncTask<Void, Void, Void>
{
	private final GarraLinActivity activity;
	private final MapFile[] maps;

	DumpAndDeleteTask(final GarraLinActivity activity, final MapFile[] maps)
	{
		this.activity = activity;
		this.maps = maps;
	}

	@Override
	protected final Void doInBackground(final Void[] voids)
	{
		GhostRecorder.clearRecordings(maps);
		return null;
	}

	@Override
	protected final void onPostExecute(final Void aVoid)
	{
		DialogUtils.showMessage(activity, "Dump+Delete succesful", "Dumped and Delete recordings for all built in maps");
	}
}
