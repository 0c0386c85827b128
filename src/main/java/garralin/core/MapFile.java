package garralin.core;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import dk.lantevik.garralin.R;

/**
 * One map: either built in as a raw resource, or downloaded as a .xml or .zip file in the maps
 * folder. mapId is also the map's leaderboard id.
 */
public final class MapFile {
    public int mapId;
    public int resourceId;
    public String name;
    public String author;
    public String path;
    public boolean checksumValid;
    public boolean fromResource;

    /** A built-in map; the caller sets the other fields. */
    public MapFile(int mapId) {
        this.mapId = mapId;
    }

    /**
     * A downloaded map file baseName.ext in the maps folder. Name and author come from the stored
     * map info when there is one. Downloaded maps carry no checksum, so they are never valid for
     * submitting scores.
     */
    public MapFile(String baseName, String ext) {
        path = AppPrefs.getStringRes(R.string.prefKeyMapsLocation) + "/" + baseName + "." + ext;
        mapId = baseName.hashCode();
        MapInfo info = MapStorage.readMapInfo(baseName);
        name = info != null ? info.getName() : baseName;
        author = info != null ? info.getAuthor() : "";
    }

    /**
     * Opens the level XML: the raw resource, the .xml file, or the first .xml entry of the .zip.
     */
    public InputStream openStream() throws IOException {
        if (fromResource)
            return ResourceUtil.resources.openRawResource(resourceId);
        if (!path.toLowerCase().endsWith(".zip"))
            return new FileInputStream(path);
        ZipInputStream zip = new ZipInputStream(new FileInputStream(path));
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            if (!entry.isDirectory() && entry.getName().toLowerCase().endsWith(".xml"))
                return zip;
        }
        zip.close();
        throw new IOException("No level xml in " + path);
    }
}
