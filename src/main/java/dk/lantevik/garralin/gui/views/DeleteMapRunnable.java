/*
 * Runs after a delete is confirmed in the downloaded list. It deletes the map's file, which also
 * resets the default skin, then rebuilds the list from the directory.
 */
package dk.lantevik.garralin.gui.views;

import garralin.core.MapFile;

import java.io.File;

final class DeleteMapRunnable implements Runnable {
    final DownloadedItemLongClickListener listener;
    final MapFile map;

    DeleteMapRunnable(DownloadedItemLongClickListener listener, MapFile mapFile) {
        this.listener = listener;
        this.map = mapFile;
    }

    public final void run() {
        MapBrowserDownloadedActivity.deleteMapFile(new File(map.path));
        listener.activity.reloadMaps();
    }
}
