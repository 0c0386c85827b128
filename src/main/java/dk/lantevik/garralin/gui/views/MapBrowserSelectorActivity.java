/*
 * Hosts the three map browser screens as tabs: built-in at 0, downloaded at 1 and online at 2. A
 * tab click reaches showTab through SelectorTabClickListener. showTab replaces the single child of
 * activity_container with the chosen screen's window, started by the local activity manager. Back
 * closes the whole selector.
 */
package dk.lantevik.garralin.gui.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import dk.lantevik.garralin.R;

public class MapBrowserSelectorActivity extends MapBrowserBaseActivity {

    public void onBackPressed() {
        finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Only the first Back press, not auto-repeats, finishes the
        // selector.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            handled = true;
        } else {
            // Other keys, and repeats of Back, get the default handling.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_mainselector);
        TabView tabView = findViewById(R.id.tab_view);

        tabView.setOnClickListener(new SelectorTabClickListener(this, tabView));

        showTab(0);
    }

    final void showTab(int index) {
        LinearLayout layout = findViewById(R.id.activity_container);
        // The container holds at most one screen at a time, so removing child 0 clears the
        // previous tab.
        if(layout.getChildCount() != 0)
            layout.removeViewAt(0);
        Class<?> cls;
        switch (index) {
            case 0:
                cls = MapBrowserBuiltInActivity.class;
                break;
            case 1:
                cls = MapBrowserDownloadedActivity.class;
                break;
            case 2:
                cls = MapBrowserOnlineActivity.class;
                break;
            default:
                throw new RuntimeException("" + index);
        }
        Intent intent = (new Intent(this, cls)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The class name serves as the embedded activity's id, so each tab has one id of its own.
        // The activity's decor view is what goes into the container.
        android.view.View view = getLocalActivityManager().startActivity(cls.toString(), intent).getDecorView();
        // MATCH_PARENT in both directions makes the embedded screen fill the container.
        layout.addView(view, new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
