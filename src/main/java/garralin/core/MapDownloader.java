package garralin.core;

import android.content.Context;
import android.util.Log;

import com.scoreloop.client.android.core.utils.PlistParser;

import dk.lantevik.garralin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the map server: its lists "top.plist" and "all.plist" (a plist array of dicts with the keys
 * name, author and file) and the map files, all under one base URL, set by the system property
 * garralin.mapServerUrl. Every call blocks, so it runs on a task's thread.
 */
public final class MapDownloader {
	private final String serverUrl;
	/**
	 * The maps of the lists read so far by file name, so a download can store the map's info.
	 */
	private final Map<String, MapInfo> listedMaps = new HashMap<String, MapInfo>();

	public MapDownloader(Context context) {
		serverUrl = System.getProperty("garralin.mapServerUrl", "http://maps.example/maps/");
	}

	public ArrayList<MapInfo> listTopMaps() {
		return listMaps("top.plist");
	}

	public ArrayList<MapInfo> listAllMaps() {
		return listMaps("all.plist");
	}

	/**
	 * An unreachable server or an unreadable list gives an empty list.
	 */
	private ArrayList<MapInfo> listMaps(String listName) {
		ArrayList<MapInfo> maps = new ArrayList<MapInfo>();
		try {
			InputStream in = new URL(serverUrl + listName).openStream();
			Object list;
			try {
				list = new PlistParser().a(in);
			} finally {
				in.close();
			}
			for (Object entry : PlistParser.b(list)) {
				Map fields = PlistParser.c(entry);
				MapInfo info = new MapInfo(PlistParser.d(fields.get("name")), PlistParser.d(fields.get("author")),
						PlistParser.d(fields.get("file")));
				maps.add(info);
				listedMaps.put(info.getFileName(), info);
			}
		} catch (Exception e) {
			Log.e("GarraLin", "could not load the map list " + serverUrl + listName, e);
			maps.clear();
		}
		return maps;
	}

	/**
	 * Saves the map file in the maps folder and stores its info. A failed download leaves no file.
	 */
	public boolean downloadMap(String fileName) {
		File dir = new File(AppPrefs.getStringRes(R.string.prefKeyMapsLocation));
		dir.mkdirs();
		File file = new File(dir, new File(fileName).getName());
		try {
			InputStream in = new URL(serverUrl + fileName).openStream();
			try {
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1; )
						out.write(buffer, 0, n);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e("GarraLin", "could not download the map " + fileName, e);
			file.delete();
			return false;
		}
		MapInfo info = listedMaps.get(fileName);
		if (info != null)
			MapStorage.writeMapInfo(file.getName().substring(0, file.getName().length() - 4), info);
		return true;
	}
}
