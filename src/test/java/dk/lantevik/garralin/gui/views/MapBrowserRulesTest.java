/*
 * Checks the Downloaded tab and the map list rows against a temporary maps folder. setUp creates
 * four empty files and stores MapInfo for "stored", so the folder holds two bare .xml maps, one
 * .zip with stored info and one .txt. Each check opens the browser through MapBrowserTestHost and
 * reads rows through the adapter. The checks cover which files are listed and in what order, the
 * marking of the current default skin and its deletion, and the reuse of a row view by
 * MapListAdapter.
 */
package dk.lantevik.garralin.gui.views;

import static dk.lantevik.garralin.gui.views.MapBrowserTestHost.idle;
import static dk.lantevik.garralin.gui.views.MapBrowserTestHost.list;
import static dk.lantevik.garralin.gui.views.MapBrowserTestHost.openBrowser;
import static dk.lantevik.garralin.gui.views.MapBrowserTestHost.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import dk.lantevik.garralin.R;

import garralin.core.GameViewManager;
import garralin.core.MapCatalog;
import garralin.core.MapFile;
import garralin.core.MapInfo;
import garralin.core.MapStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.ShadowEmbeddedActivityGroup;

/** The Downloaded tab's order, marking and deleting of maps, and the rows of the map lists. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEmbeddedActivityGroup.class)
public class MapBrowserRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File mapsDir;

    @Before
    public void setUp() throws Exception {
        mapsDir = folder.newFolder("maps");
        MapBrowserTestHost.useMapsFolder(mapsDir);
        for (String name : new String[] {"plain.xml", "stored.zip", "other.xml", "notes.txt"})
            assertTrue(new File(mapsDir, name).createNewFile());
        // With this info the .zip is listed under the title "Stored Map" by "Ann" rather than by
        // its file name.
        MapStorage.writeMapInfo("stored", new MapInfo("Stored Map", "Ann", "stored.zip"));
    }

    private static String name(ListView list, int i) {
        return ((MapItem) list.getAdapter().getItem(i)).getMap().name;
    }

    @Test
    public void mapsWithoutStoredInfoComeFirstAndOtherFilesAreLeftOut() throws Exception {
        // The files "ab" and "zip" have no extension and, like notes.txt, are left out, which
        // leaves 3 rows: plain, other and Stored Map. The two bare maps may come in either order,
        // so they are compared as a set, while the stored one comes last.
        assertTrue(new File(mapsDir, "ab").createNewFile() && new File(mapsDir, "zip").createNewFile());
        ListView list = list(openTab(openBrowser(), 1, MapBrowserDownloadedActivity.class));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(new HashSet<String>(Arrays.asList("plain", "other")),
                new HashSet<String>(Arrays.asList(name(list, 0), name(list, 1))));
        assertEquals("Stored Map", name(list, 2));
        assertEquals("Ann", ((MapItem) list.getAdapter().getItem(2)).getMap().author);
    }

    @Test
    public void currentDownloadedMapIsMarkedAndDeletingItFallsBackToTheFirstBuiltIn() {
        // Making the stored .zip the default skin marks its row, row 2, as the current map.
        GameViewManager.defaultSkin = new MapFile("stored", "zip");
        MapBrowserDownloadedActivity tab = (MapBrowserDownloadedActivity) openTab(openBrowser(), 1, MapBrowserDownloadedActivity.class);
        ListView list = list(tab);
        // The current map's title has the sl_color_sl color, and row 0's title does not.
        int current = RuntimeEnvironment.getApplication().getResources().getColor(R.color.sl_color_sl);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals(current, ((TextView) row.findViewById(R.id.title)).getCurrentTextColor());
        assertFalse(current == ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getCurrentTextColor());

        // A long click raises a confirm dialog, and its positive button deletes the file. The
        // default skin falls back to the first built-in map in MapCatalog, and the list drops to 2
        // rows.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 2, 0);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(new File(mapsDir, "stored.zip").exists());
        assertSame(MapCatalog.maps.get(0), GameViewManager.defaultSkin);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void recycledRowShowsItsOwnMap() {
        MapBrowserSelectorActivity selector = openBrowser();
        // The adapter starts with an empty list, and two built-in maps are added. The view made
        // for item 0 is then passed back as the recycled view for item 1, and its title must now
        // show item 1's map.
        MapListAdapter adapter = new MapListAdapter(selector, R.layout.map_list_item, new ArrayList<MapItem>());
        adapter.add(new MapItem(MapCatalog.maps.get(0)));
        adapter.add(new MapItem(MapCatalog.maps.get(1)));
        View first = adapter.getView(0, null, null);
        adapter.getView(1, null, null);
        adapter.getView(1, first, null);
        assertEquals(MapCatalog.maps.get(1).name, ((TextView) first.findViewById(R.id.title)).getText().toString());
    }
}
