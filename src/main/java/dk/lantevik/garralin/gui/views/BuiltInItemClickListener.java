/*
 * Handles a tap in the built-in list: the tapped row's map becomes GameViewManager.defaultSkin,
 * which MapItem.isCurrent checks when rows are drawn, and the list activity finishes.
 */
package dk.lantevik.garralin.gui.views;

import android.view.View;
import android.widget.AdapterView;

import garralin.core.GameViewManager;

final class BuiltInItemClickListener implements AdapterView.OnItemClickListener {
    final MapBrowserBuiltInActivity activity;

    BuiltInItemClickListener(MapBrowserBuiltInActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        GameViewManager.defaultSkin = ((MapItem)adapterview.getItemAtPosition(position)).getMap();
        activity.finish();
    }
}
