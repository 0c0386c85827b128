/*
 * Swaps the selector's screen for the tab just selected. TabButtonClickListener updates the index
 * before this runs, so the index seen here is the new one.
 */
package dk.lantevik.garralin.gui.views;

import android.view.View;

final class SelectorTabClickListener implements View.OnClickListener {

    final MapBrowserSelectorActivity activity;
    final TabView tabView;

    SelectorTabClickListener(MapBrowserSelectorActivity activity, TabView tab)
    {
        this.activity = activity;
        tabView = tab;
    }

    public final void onClick(View view) {
        activity.showTab(tabView.getSelectedIndex());
    }
}
