/*
 * Opens the create-map web page in an outside viewer when the create button is tapped; the address
 * comes from the string resource browser_creat_map_url.
 */
package dk.lantevik.garralin.gui.views;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import dk.lantevik.garralin.R;

final class CreateMapClickListener implements View.OnClickListener {
    final MapBrowserOnlineActivity activity;

    CreateMapClickListener(MapBrowserOnlineActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        Intent intent = (new Intent("android.intent.action.VIEW", Uri.parse(activity.getResources().getString(R.string.browser_creat_map_url))));
        // FLAG_ACTIVITY_NEW_TASK starts the viewing app as its own task instead of inside this
        // browser's task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
