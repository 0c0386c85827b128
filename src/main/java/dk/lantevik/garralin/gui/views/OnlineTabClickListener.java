/*
 * Reloads the online list for the tab just selected. TabButtonClickListener updates the index
 * before this runs, so index 0 gives top maps and 1 gives all maps.
 */
package dk.lantevik.garralin.gui.views;

import android.view.View;

final class OnlineTabClickListener implements View.OnClickListener {

    final MapBrowserOnlineActivity activity;
    final TabView tabView;

    OnlineTabClickListener(MapBrowserOnlineActivity activity, TabView tab)
    {
        this.activity = activity;
        tabView = tab;
    }

    public final void onClick(View view) {
        activity.showList(tabView.getSelectedIndex());
    }
}
