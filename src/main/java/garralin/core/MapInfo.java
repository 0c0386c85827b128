package garralin.core;

/**
 * One map of the map server's lists, or the stored info of a downloaded map.
 */
public final class MapInfo {
	private final String name;
	private final String author;
	private final String fileName;
	/**
	 * Set once the map was sent for download, so a later download run skips it.
	 */
	public boolean flagged;

	public MapInfo(String name, String author, String fileName) {
		this.name = name;
		this.author = author;
		this.fileName = fileName;
	}

	public String getName() {
		return name;
	}

	public String getAuthor() {
		return author;
	}

	/**
	 * The map's file name on the server and in the maps folder, e.g. "alps.xml".
	 */
	public String getFileName() {
		return fileName;
	}

	public String toString() {
		return name;
	}
}
