/*
 * Turns a long press on a downloaded map into a delete confirmation. The dialog gets a title, the
 * delete message followed by a space and the map's name, a delete button, and a DeleteMapRunnable
 * bound to that map and this listener.
 */
package dk.lantevik.garralin.gui.views;

import android.view.View;
import android.widget.AdapterView;

import garralin.core.DialogUtils;
import garralin.core.MapFile;
import garralin.core.ResourceUtil;

import dk.lantevik.garralin.R;

final class DownloadedItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MapBrowserDownloadedActivity activity;

    DownloadedItemLongClickListener(MapBrowserDownloadedActivity activity) {
        this.activity = activity;
    }

    public final boolean onItemLongClick(AdapterView adapterview, View view, int position, long id)
    {
        MapFile map = ((MapItem)adapterview.getItemAtPosition(position)).getMap();
        DeleteMapRunnable deleteRunnable = new DeleteMapRunnable(this, map);
        DialogUtils.showConfirmDialog(activity, ResourceUtil.getString(R.string.browser_dialog_delete_title), (new StringBuilder()).append(ResourceUtil.getString(R.string.browser_dialog_delete_message)).append(" ").append(map.name).toString(),
                ResourceUtil.getString(R.string.button_delete), deleteRunnable);
        // Returning true consumes the long press, so the row's ordinary click handler does not
        // also pick the map.
        return true;
    }
}
