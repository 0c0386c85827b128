/*
 * Handles a tap in the downloaded list: the tapped row's map becomes GameViewManager.defaultSkin,
 * which MapItem.isCurrent checks when rows are drawn, and the list activity finishes.
 */
package dk.lantevik.garralin.gui.views;

import android.view.View;
import android.widget.AdapterView;

import garralin.core.GameViewManager;

final class DownloadedItemClickListener implements AdapterView.OnItemClickListener {
    final MapBrowserDownloadedActivity activity;

    DownloadedItemClickListener(MapBrowserDownloadedActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        GameViewManager.defaultSkin = ((MapItem)adapterview.getItemAtPosition(position)).getMap();
        activity.finish();
    }
}
