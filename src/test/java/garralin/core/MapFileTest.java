/*
 * Tests that MapFile opens a .zip map found in the maps folder. A zip whose level XML sits in a
 * subfolder, behind a readme entry, must give the same bytes as the first built-in catalogue map.
 * A zip that holds only a readme and a PNG must throw IOException when opened. Both zips are
 * written into a temporary folder that AppPrefs names as the maps location.
 */
package garralin.core;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import dk.lantevik.garralin.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/** A downloaded .zip map in the maps folder gives the level XML inside it. */
@RunWith(RobolectricTestRunner.class)
public class MapFileTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes readme.txt first, so the level is never the zip's first entry and the loader has to
     * search for it; the content is then copied in 8 KB chunks until read returns -1.
     */
    private void zip(String name, String entry, InputStream content) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder.getRoot(), name)))) {
            zip.putNextEntry(new ZipEntry("readme.txt"));
            zip.write("a map".getBytes());
            zip.putNextEntry(new ZipEntry(entry));
            byte[] buffer = new byte[8192];
            for (int n; (n = content.read(buffer)) > 0; )
                zip.write(buffer, 0, n);
        }
    }

    /**
     * Reads the stream to the end and closes it, which lets the test compare two streams byte for
     * byte.
     */
    private static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void aZipMapLoadsFromItsXmlEntry() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppPrefs.setContext(context);
        ResourceUtil.init(context.getResources());
        AppPrefs.putStringRes(R.string.prefKeyMapsLocation, folder.getRoot().getPath());
        // A built-in map's stream supplies real level XML to pack into the zip.
        MapFile builtIn = MapCatalog.maps.get(0);
        zip("alps.zip", "levels/alps.xml", builtIn.openStream());
        // Ten zero bytes under a PNG name, so this zip has no XML entry at all.
        zip("empty.zip", "alps.png", new java.io.ByteArrayInputStream(new byte[10]));

        MapFile map = new MapFile("alps", "zip");
        assertEquals("alps", map.name);
        assertFalse("downloaded maps are not signed", map.checksumValid);
        // The zipped level must come out identical to the built-in one it was made from.
        assertArrayEquals(read(builtIn.openStream()), read(map.openStream()));

        try {
            new MapFile("empty", "zip").openStream();
            fail("a zip without a level has nothing to open");
        } catch (IOException expected) {
        }
    }
}
