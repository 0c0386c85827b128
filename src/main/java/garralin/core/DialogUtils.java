/*
 * Static entry points that wrap a dialog in a Runnable and post it with runOnUiThread, so callers
 * may be on any thread. Error dialogs finish the activity when confirmed, message dialogs pass no
 * onOk action, and confirm dialogs run the caller's action.
 */
package garralin.core;

import android.app.Activity;

public final class DialogUtils
{
    /**
     * Shows an error dialog on the UI thread; confirming it finishes the activity.
     */
    public static void showErrorDialog(Activity activity, int type, String message)
    {
        // type is used as a string resource id, and its text goes directly in front of the message
        // with no separator added.
        String title = ResourceUtil.getString(type);
        message = title + message;

        activity.runOnUiThread(new ErrorDialogRunnable(activity, message));
    }

    public static void showMessageDialog(Activity activity, int titleId, int messageId)
    {
        String title = ResourceUtil.getString(titleId);
        String message = ResourceUtil.getString(messageId);
        postMessageDialog(activity, title, message);
    }

    public static void showMessage(Activity activity, String title, String message)
    {
        postMessageDialog(activity, title, message);
    }

    private static void postMessageDialog(Activity activity, String title, String message)
    {
        activity.runOnUiThread(new MessageDialogRunnable(activity, title, message, null));
    }

    public static void showConfirmDialog(Activity activity, String title, String message, String okLabel, Runnable onOk)
    {
        activity.runOnUiThread(new ConfirmDialogRunnable(activity, title, message, okLabel, onOk));
    }
}
