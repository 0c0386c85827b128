package garralin.core;

/**
 * Keeps the info of each downloaded map in the preferences, under the map's file name without its
 * extension ("alps.xml" is kept as "alps").
 */
public final class MapStorage {

	private static String key(String baseName, String field) {
		return "mapInfo." + baseName + "." + field;
	}

	/**
	 * Written when the map is downloaded; a later download of the same name replaces it.
	 */
	public static void writeMapInfo(String baseName, MapInfo info) {
		AppPrefs.putString(key(baseName, "name"), info.getName());
		AppPrefs.putString(key(baseName, "author"), info.getAuthor());
		AppPrefs.putString(key(baseName, "file"), info.getFileName());
	}

	/**
	 * The stored info of a downloaded map, or null when none was stored.
	 */
	public static MapInfo readMapInfo(String baseName) {
		String name = AppPrefs.getString(key(baseName, "name"), null);
		if (name == null)
			return null;
		return new MapInfo(name, AppPrefs.getString(key(baseName, "author"), ""), AppPrefs.getString(key(baseName, "file"), ""));
	}
}
