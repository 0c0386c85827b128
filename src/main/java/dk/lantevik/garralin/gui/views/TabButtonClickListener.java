/*
 * Turns a click on one of a TabView's buttons into a tab selection, then fires the TabView's own
 * click listener.
 */
package dk.lantevik.garralin.gui.views;

import android.view.View;

final class TabButtonClickListener implements View.OnClickListener {
    final TabView tabView;

    TabButtonClickListener(TabView tab) {
        tabView = tab;
    }

    public final void onClick(View view) {
        for(int i = 0; i < tabView.getChildCount(); i++) {
            if(tabView.getChildAt(i) == view) {
                // selectTab must run before performClick so that the listener reads the new index
                // through getSelectedIndex.
                tabView.selectTab(i);
                tabView.performClick();
                break;
            }
        }
    }
}
