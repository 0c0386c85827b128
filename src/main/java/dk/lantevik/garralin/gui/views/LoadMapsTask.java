package dk.lantevik.garralin.gui.views;

import android.os.AsyncTask;

import java.util.ArrayList;

final class LoadMapsTask extends AsyncTask {

    final MapBrowserOnlineActivity activity;
    private Boolean topMaps;

    LoadMapsTask(MapBrowserOnlineActivity activity)
    {
        super();
        this.activity = activity;
    }

    protected final Object doInBackground(Object aobj[])
    {
        topMaps = ((Boolean[])aobj)[0];
        // True loads the top maps and false loads all maps.
        return topMaps.booleanValue() ? activity.mapSource.listTopMaps() : activity.mapSource.listAllMaps();
    }

    protected final void onPostExecute(Object result) {
        ArrayList maps = (ArrayList) result;
        // The result is dropped if it is null or if topMaps changed while loading, i.e. the user
        // switched lists.
        if (maps != null && topMaps.booleanValue() == activity.topMaps) {
            activity.showMaps(maps);
        }
    }
}
