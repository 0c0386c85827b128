/*
 * Checks MapBrowserOnlineActivity's downloads end to end against a StubServer that serves
 * stubs/www, with files saved to a temporary maps folder set through
 * MapBrowserTestHost.useMapsFolder. The first check downloads one map from the top list, then all
 * maps from the all-maps list, and picks one under Downloaded. The second points the browser at a
 * server that is already stopped. Lists and downloads finish asynchronously, so every wait goes
 * through waitFor, which sleeps and idles the main looper until the condition holds or about 10
 * seconds pass.
 */
package dk.lantevik.garralin.gui.views;

import static dk.lantevik.garralin.gui.views.MapBrowserTestHost.list;
import static dk.lantevik.garralin.gui.views.MapBrowserTestHost.openBrowser;
import static dk.lantevik.garralin.gui.views.MapBrowserTestHost.openTab;
import static dk.lantevik.garralin.gui.views.MapBrowserTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import dk.lantevik.garralin.R;

import garralin.core.GameViewManager;
import garralin.core.MapFile;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.ShadowEmbeddedActivityGroup;
import stubs.StubServer;

/** The Online tab downloads maps from the map server; they are then listed and chosen under Downloaded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEmbeddedActivityGroup.class)
public class MapBrowserDownloadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer server;
    private File mapsDir;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0, new File("stubs/www"));
        // The browser reads the map server address from this system property, with maps/ added to
        // the server's URL.
        System.setProperty("garralin.mapServerUrl", server.url() + "maps/");
        mapsDir = new File(folder.getRoot(), "maps");
        MapBrowserTestHost.useMapsFolder(mapsDir);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadOneAndAllThenChooseOne() throws Exception {
        MapBrowserSelectorActivity selector = openBrowser();
        // Tab 2 is Online. The stub site lists 2 top maps.
        MapBrowserOnlineActivity online = (MapBrowserOnlineActivity) openTab(selector, 2, MapBrowserOnlineActivity.class);
        ListView onlineList = list(online);
        waitFor(() -> onlineList.getAdapter().getCount() == 2); // the top maps

        View row = onlineList.getAdapter().getView(0, null, onlineList);
        // Clicking row 0 starts its download, and the progress dialog stays up until it ends.
        // Afterwards the folder holds just that one map file.
        onlineList.performItemClick(row, 0, 0);
        assertTrue(online.progressDialog.isShowing());
        waitFor(() -> !online.progressDialog.isShowing());
        assertEquals(Arrays.asList("birch_gully.xml"), Arrays.asList(mapsDir.list()));
        // Redrawn, the downloaded row stays disabled and the other one enabled.
        assertFalse(onlineList.getAdapter().getView(0, null, onlineList).isEnabled());
        assertTrue(onlineList.getAdapter().getView(1, null, onlineList).isEnabled());

        ((TabView) online.findViewById(R.id.onlinetab_view)).getChildAt(1).performClick();
        waitFor(() -> onlineList.getAdapter().getCount() == 3); // all maps
        online.findViewById(R.id.btnDownloadAll).performClick();
        // Download all must leave 3 files, counting the one already downloaded.
        waitFor(() -> !online.progressDialog.isShowing() && mapsDir.list().length == 3);

        MapBrowserDownloadedActivity downloaded = (MapBrowserDownloadedActivity) openTab(selector, 1, MapBrowserDownloadedActivity.class);
        ListView downloadedList = list(downloaded);
        Set<String> shown = new HashSet<String>();
        int rocky = -1;
        // The Downloaded order is not asserted here, so the maps are collected as a set of "name
        // by author" strings, and Rocky Bend's row index is remembered for the click.
        for (int i = 0; i < downloadedList.getAdapter().getCount(); i++) {
            MapFile map = ((MapItem) downloadedList.getAdapter().getItem(i)).getMap();
            shown.add(map.name + " by " + map.author);
            if (map.name.equals("Rocky Bend"))
                rocky = i;
        }
        assertEquals(new HashSet<String>(Arrays.asList("Birch Gully by Mette Holm", "Frozen Lake Run by Jonas Berg",
                "Rocky Bend by Sara Lind")), shown);

        // Choosing a downloaded map makes it the default skin, with its file path in the maps
        // folder and its name, and closes the browser.
        downloadedList.performItemClick(downloadedList.getAdapter().getView(rocky, null, downloadedList), rocky, 0);
        assertEquals(new File(mapsDir, "rocky_bend.xml").getPath(), GameViewManager.defaultSkin.path);
        assertEquals("Rocky Bend", GameViewManager.defaultSkin.name);
        assertTrue(selector.isFinishing());
    }

    @Test
    public void onlineTabSaysItCouldNotLoadWhenTheServerIsDown() throws Exception {
        // The server is started only to get a URL and then stopped, so nothing answers there. The
        // Online tab then shows its empty view, hides the loading view, lists nothing and leaves
        // the browser open.
        StubServer down = new StubServer(0, folder.getRoot());
        System.setProperty("garralin.mapServerUrl", down.url() + "maps/");
        down.stop();
        MapBrowserSelectorActivity selector = openBrowser();
        MapBrowserOnlineActivity online = (MapBrowserOnlineActivity) openTab(selector, 2, MapBrowserOnlineActivity.class);
        View empty = online.findViewById(R.id.onlinemaplist_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, online.findViewById(R.id.onlinemaplist_loading).getVisibility());
        assertEquals(0, list(online).getAdapter().getCount());
        assertFalse(selector.isFinishing());
    }
}
