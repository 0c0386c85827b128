/*
 * Lists the map files found in the maps directory; a tap picks a map as the default skin and a
 * long press offers to delete it. reloadMaps reads the directory, and populateList turns each .zip
 * or .xml file into a row. The delete path calls deleteMapFile and then reloadMaps again, and an
 * empty result shows a no-maps message only the first time.
 */
package dk.lantevik.garralin.gui.views;

import android.os.Bundle;
import android.widget.ListView;

import garralin.core.AppPrefs;
import garralin.core.DialogUtils;
import garralin.core.GameViewManager;
import garralin.core.MapCatalog;
import garralin.core.MapFile;
import garralin.core.MapInfo;
import garralin.core.MapStorage;

import dk.lantevik.garralin.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MapBrowserDownloadedActivity extends MapBrowserBaseActivity {

    /**
     * Static, so the no-maps message appears once while the class stays loaded, not once per
     * screen.
     */
    private static boolean mapsDialogShown;

    private ListView listView;
    private MapListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_list);
        showLoginName();
        setProgressVisible(false);

        listView = findViewById(R.id.list_view);

        listView.setOnItemClickListener(new DownloadedItemClickListener(this));
        listView.setOnItemLongClickListener(new DownloadedItemLongClickListener(this));
        adapter = new MapListAdapter(this, R.layout.map_list_item, new ArrayList<MapItem>());

        listView.setAdapter(adapter);

        reloadMaps();
    }

    /**
     * Reloads the list with the maps stored in the maps directory, creating the directory if needed.
     */
    public final void reloadMaps() {
        File dir = new File(AppPrefs.getStringRes(R.string.prefKeyMapsLocation));
        if (!dir.exists()) {
            // A failed mkdir shows an error but does not stop the reload. listFiles then yields
            // null, and the list comes out empty.
            if (!dir.mkdir())
                DialogUtils.showErrorDialog(this, R.string.error_accessdirectory, AppPrefs.getStringRes(R.string.prefKeyMapsLocation));
        }
        File[] files = dir.listFiles();
        // listFiles() returns null when the directory can't be read
        populateList(files != null ? files : new File[0]);
    }

    private void populateList(File[] files) {
        if (adapter == null)
            throw new IllegalStateException("adapter null");
        adapter.clear();
        // Maps without stored map info go first
        List<MapFile> maps = new ArrayList<MapFile>();
        for (File f : files) {
            String name = f.getName();
            // A name too short for a base name, a dot and an extension is skipped.
            if (name == null || name.length() < 4)
                continue;
            // The last three characters are the extension, compared without regard to case. For
            // example, "Castle.ZIP" gives "ZIP", which is accepted, and map info is looked up
            // under "Castle".
            String ext = name.substring(name.length() - 3, name.length());
            if (ext.equalsIgnoreCase("zip") || ext.equalsIgnoreCase("xml")) {
                MapInfo cacheMap = MapStorage.readMapInfo(name.substring(0, name.length() - 4));
                int lastPos = name.lastIndexOf("/");
                if (lastPos == -1)
                    lastPos = 0;
                MapFile map = new MapFile(name.substring(lastPos, name.length() - 4), ext);
                // Inserting at index 0 also reverses the order of maps without info. If a.zip and
                // b.zip both lack info, they are listed b, then a.
                if (cacheMap != null)
                    maps.add(map);
                else
                    maps.add(0, map);
            }
        }
        for (MapFile map : maps)
            adapter.add(new MapItem(map));
        // With no maps, the adapter stays empty and the message shows only if it has not been
        // shown before.
        if (maps.size() == 0 && !mapsDialogShown) {
            DialogUtils.showMessageDialog(this, R.string.browser_dialog_nomaps_title, R.string.browser_dialog_nomaps_message);
            mapsDialogShown = true;
        }
    }

    static void deleteMapFile(File file) {
        file.delete();
        // Whichever file was deleted, the default skin is reset to the first catalog map so it
        // does not keep pointing at the removed file. This needs MapCatalog.maps to hold at least
        // one map.
        GameViewManager.defaultSkin = MapCatalog.maps.get(0);
    }
}
