/*
 * A row of tab buttons that tracks the selected child index. Each Button child sends its clicks
 * through TabButtonClickListener, and the selected child is disabled so it cannot be pressed
 * again.
 */
package dk.lantevik.garralin.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class TabView extends LinearLayout {

    private int selectedIndex;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final void selectTab(int index) {
        selectedIndex = index;
        // Indexes count every child, not only buttons.
        for(int i=0; i < getChildCount(); i++)
            getChildAt(i).setEnabled(i != selectedIndex);
    }

    @Override
    protected void onFinishInflate() {
        for(int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if(view instanceof Button)
                view.setOnClickListener(new TabButtonClickListener(this));
        }

        // An inflated tab row starts with child 0 selected, matching the first showList or showTab
        // call.
        if(getChildCount() != 0)
            selectTab(0);
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }
}
