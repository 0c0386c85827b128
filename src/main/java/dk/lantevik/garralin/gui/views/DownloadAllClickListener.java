/*
 * Starts one download batch for every map in the online list now shown. It then opens the progress
 * dialog, which the batch updates and hides.
 */
package dk.lantevik.garralin.gui.views;

import android.view.View;

import garralin.core.MapInfo;

final class DownloadAllClickListener implements View.OnClickListener {
    final MapBrowserOnlineActivity activity;

    DownloadAllClickListener(MapBrowserOnlineActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        (new DownloadMapsTask(activity)).execute(activity.selectedMaps.toArray(new MapInfo[0]));
        activity.progressDialog.show();
    }
}
