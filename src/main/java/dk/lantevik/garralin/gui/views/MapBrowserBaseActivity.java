/*
 * Shared base for the map browser screens. Each subclass calls onCreate first to get a
 * full-screen, untitled window, then sets its own layout. The progress indicator and the login
 * text are found through getContentActivity, so the same calls work whether a screen stands alone
 * or is embedded by the selector. When embedded, those views are searched in the selector's
 * window. Error dialogs numbered 0 to 6 are built on request from one custom layout.
 */
package dk.lantevik.garralin.gui.views;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.SocialProvider;

import dk.lantevik.garralin.R;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

abstract class MapBrowserBaseActivity extends ActivityGroup {

    private static Map cache = Collections.synchronizedMap(new HashMap());
    static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    static final SocialProvider facebookProvider;
    static final SocialProvider myspaceProvider;
    static final SocialProvider defaultProvider;
    private boolean started;
    private final Handler handler;

    MapBrowserBaseActivity()
    {
        handler = new Handler();
    }

    /**
     * The indicator's frame animation is started when the window gains focus, once the drawable is
     * attached to a window. A hidden indicator is left stopped.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        ImageView view;

        if (hasFocus) {
            view = getContentActivity().findViewById(R.id.progress_indicator);
            if (view != null) {
                if (view.getVisibility() != View.VISIBLE)
                    return;
                ((AnimationDrawable)view.getBackground()).start();
            }
        }
    }

    /**
     * Builds an untitled dialog from the sl_dialog_custom layout that shows the string with
     * resource id `id`. A touch outside the dialog cancels it.
     */
    private Dialog createDialog(int id) {
        Dialog dialog = new Dialog(this);
        // FEATURE_NO_TITLE has to be requested before setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.sl_dialog_custom, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        TextView text = view.findViewById(R.id.message);
        text.setText(getString(id));
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any setContentView, which is why subclasses set
        // their layout only after calling super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Maps dialog ids 0 to 6 to their error messages; for example, id 0 gives the network
        // error. Any other id returns null.
        switch (id) {
            case 0:
                return createDialog(R.string.sl_error_message_network);
            case 1:
                return createDialog(R.string.sl_error_message_email_already_taken);
            case 2:
                return createDialog(R.string.sl_error_message_invalid_email);
            case 3:
                return createDialog(R.string.sl_error_message_name_already_taken);
            case 4:
                return createDialog(R.string.sl_error_message_user_cancel);
            case 5:
                return createDialog(R.string.sl_error_message_connect_failed);
            case 6:
                return createDialog(R.string.sl_error_message_user_invalid);
            default:
                return null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        started = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    /**
     * Returns the parent activity when this activity is embedded in another one, otherwise this activity.
     */
    private Activity getContentActivity() {
        return getParent() != null ? getParent() : this;
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the indicator keeps its space in the layout. The
     * progress_indicator view must exist in the content activity.
     */
    final void setProgressVisible(boolean visible) {
        ImageView progressView = getContentActivity().findViewById(R.id.progress_indicator);
        if(visible)
            progressView.setVisibility(View.VISIBLE);
        else
            progressView.setVisibility(View.INVISIBLE);
    }

    final void showLoginName()
    {
        // Fills login_text only when Session.a().h() is true, using the value of
        // Session.a().f().g(). Otherwise the text stays as laid out.
        if(Session.a().h()) {
            TextView loginText = getContentActivity().findViewById(R.id.login_text);
            loginText.setText(Session.a().f().g());
        }
    }

    /**
     * The three provider fields are set once, when the class is loaded, from SocialProvider.a.
     */
    static
    {
        facebookProvider = SocialProvider.a("com.facebook.v1");
        myspaceProvider = SocialProvider.a("com.myspace.v1");
        defaultProvider = SocialProvider.a(SocialProvider.a);
    }
}
