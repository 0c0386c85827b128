/*
 * Downloads a batch of maps off the UI thread and reports "n of total" to the online activity's
 * progress dialog. It hides the dialog when the batch ends, and every map counts toward the
 * progress even when it is skipped.
 */
package dk.lantevik.garralin.gui.views;

import android.os.AsyncTask;

import garralin.core.MapInfo;

final class DownloadMapsTask extends AsyncTask {

    final MapBrowserOnlineActivity activity;

    DownloadMapsTask(MapBrowserOnlineActivity activity)
    {
        super();
        this.activity = activity;
    }

    protected final Object doInBackground(Object aobj[])
    {
        MapInfo mapInfoArr[] = (MapInfo[])aobj;
        for (int i = 0; i < mapInfoArr.length; i++) {
            publishProgress(new Integer[]{
                Integer.valueOf(i + 1), Integer.valueOf(mapInfoArr.length)
            });
            // Flagged maps are counted but not fetched. With three maps and one flagged, the
            // dialog shows 1, 2 and 3 of 3 while only two downloads run.
            if (!mapInfoArr[i].flagged)
                activity.mapSource.downloadMap(mapInfoArr[i].getFileName());
        }

        return mapInfoArr;
    }

    /**
     * Flags every map of the batch, so a later Download all skips them, then hides the dialog.
     */
    protected final void onPostExecute(Object obj) {
        int i = 0;
        int j = ((MapInfo[])obj).length;
        while(i < j) {
            (((MapInfo[])obj)[i]).flagged = true;
            i++;
        }

        activity.hideProgress();
    }

    protected final void onProgressUpdate(Object aobj[])
    {
        Integer done = (Integer)aobj[0];
        Integer total = (Integer)aobj[1];
        activity.showProgress(done.intValue(), total.intValue());
    }
}
