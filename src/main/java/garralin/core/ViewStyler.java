package garralin.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Prepares the views of a menu panel. The look itself comes from the layouts.
 */
public final class ViewStyler {

    private ViewStyler() {
    }

    public static void style(ViewGroup group) {
    }

    public static void applyStyle(ViewGroup group) {
    }

    /**
     * Sets the listener on every button inside the group, nested ones included.
     */
    public static void setButtonListener(ViewGroup group, View.OnClickListener listener) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup)
                setButtonListener((ViewGroup) child, listener);
            else if (child instanceof Button)
                child.setOnClickListener(listener);
        }
    }
}
