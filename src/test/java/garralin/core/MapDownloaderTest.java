/*
 * Tests MapDownloader against a StubServer that serves files from stubs/www on a free port. The
 * maps folder is pointed at a fresh temporary directory through AppPrefs. The
 * garralin.mapServerUrl system property is set to the server's maps/ path before each downloader
 * is built. The tests check that lists keep the server's order and fields, and that a list whose
 * entry lacks a file name gives no maps. They also check that a download either saves the file
 * with info MapFile can read back, or leaves nothing behind when the server lacks the file.
 */
package garralin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import dk.lantevik.garralin.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** The map server's lists and map files as MapDownloader reads and stores them. */
@RunWith(RobolectricTestRunner.class)
public class MapDownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer server;
    private File mapsDir;
    private MapDownloader downloader;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The downloader reads resources through ResourceUtil's static field, so it is set before
        // anything is built.
        ResourceUtil.resources = app.getResources();
        AppPrefs.setContext(app);
        mapsDir = new File(folder.getRoot(), "maps");
        AppPrefs.putStringRes(R.string.prefKeyMapsLocation, mapsDir.getPath());
        // Port 0 lets the server pick a free port, and url() reports the one it actually bound.
        server = new StubServer(0, new File("stubs/www"));
        // Set before the downloader is constructed, the same order the broken-list test uses for
        // its own server.
        System.setProperty("garralin.mapServerUrl", server.url() + "maps/");
        downloader = new MapDownloader(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsKeepTheServersOrderNamesAuthorsAndFiles() {
        ArrayList<MapInfo> all = downloader.listAllMaps();
        // The all-maps list has three entries; the first and last are checked to show the server's
        // order is kept.
        assertEquals(3, all.size());
        assertEquals("Birch Gully", all.get(0).getName());
        assertEquals("Mette Holm", all.get(0).getAuthor());
        assertEquals("birch_gully.xml", all.get(0).getFileName());
        assertEquals("rocky_bend.xml", all.get(2).getFileName());
        assertEquals(2, downloader.listTopMaps().size());
    }

    @Test
    public void unreadableOrMissingListGivesNoMaps() throws Exception {
        File root = folder.newFolder("www");
        new File(root, "maps").mkdir();
        Files.write(new File(root, "maps/top.plist").toPath(),
                "<plist><array><dict><key>name</key><string>No file</string></dict></array></plist>".getBytes());
        StubServer broken = new StubServer(0, root);
        System.setProperty("garralin.mapServerUrl", broken.url() + "maps/");
        try {
            MapDownloader reader = new MapDownloader(RuntimeEnvironment.getApplication());
            // The top list yields nothing because its one entry has no file, and the all-maps list
            // yields nothing because this folder does not serve it.
            assertTrue(reader.listTopMaps().isEmpty());
            assertTrue(reader.listAllMaps().isEmpty());
        } finally {
            broken.stop();
        }
    }

    @Test
    public void downloadedMapIsSavedWithItsInfo() throws Exception {
        // The top list is fetched by the same downloader instance before the download, so whatever
        // it kept from that list is in place when downloadMap runs.
        downloader.listTopMaps();
        assertTrue(downloader.downloadMap("frozen_lake_run.xml"));
        File file = new File(mapsDir, "frozen_lake_run.xml");
        assertTrue(Files.readString(file.toPath()).contains("Frozen Lake Run"));
        // Base name plus extension resolves inside the maps folder set in setUp, so the path must
        // equal the saved file's path.
        MapFile map = new MapFile("frozen_lake_run", "xml");
        assertEquals("Frozen Lake Run", map.name);
        assertEquals("Jonas Berg", map.author);
        assertEquals(file.getPath(), map.path);
    }

    @Test
    public void failedDownloadLeavesNoFile() {
        // The stub server has no gone.xml, so the download reports failure.
        assertFalse(downloader.downloadMap("gone.xml"));
        assertFalse(new File(mapsDir, "gone.xml").exists());
        // Neither a partial file nor stored info may be left after a failed download.
        assertNull(MapStorage.readMapInfo("gone"));
    }
}
