package dk.lantevik.garralin.gui.views;

import android.os.AsyncTask;

import java.util.ArrayList;

final class LoadMapsTask extends AsyncTask {

    final MapBrowserOnlineActivity activity;
    private Boolean showOwnMaps;

    LoadMapsTask(MapBrowserOnlineActivity activity)
    {
        super();
        this.activity = activity;
    }

    protected final Object doInBackground(Object aobj[])
    {
        showOwnMaps = ((Boolean[])aobj)[0];
        // True loads the top maps and false loads all maps.
        return showOwnMaps.booleanValue() ? activity.mapSource.listTopMaps() : activity.mapSource.listAllMaps();
    }

    protected final void onPostExecute(Object result) {
        ArrayList maps = (ArrayList) result;
        // The result is dropped if it is null or if listMode changed while loading, i.e. the user
        // switched lists.
        if (maps != null && showOwnMaps.booleanValue() == activity.listMode) {
            activity.showMaps(maps);
        }
    }
}
