/*
 * Downloads the tapped online map at once. The row is disabled, its item is marked done, and a
 * one-map DownloadMapsTask starts with the progress dialog shown.
 */
package dk.lantevik.garralin.gui.views;

import android.view.View;
import android.widget.AdapterView;

import garralin.core.MapInfo;

final class OnlineItemClickListener implements AdapterView.OnItemClickListener {

    final MapBrowserOnlineActivity activity;

    OnlineItemClickListener(MapBrowserOnlineActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        OnlineMapItem onlinemapitem = (OnlineMapItem)adapterview.getItemAtPosition(position);
        // Marking the item done keeps the row disabled when OnlineMapAdapter binds it again, since
        // the adapter sets the enabled state from isDone.
        onlinemapitem.markDone();
        view.setEnabled(false);
        (new DownloadMapsTask(activity)).execute(new MapInfo[] {
                onlinemapitem.getMapInfo()
        });
        activity.progressDialog.show();
    }
}
