/*
 * Builds the built-in map list in static initialisers. Each resource map is registered with a
 * fixed name and an id counting down from just below Integer.MAX_VALUE, and is marked as a
 * resource with a valid checksum. The ids are then checked for duplicates.
 */
package garralin.core;

import dk.lantevik.garralin.R;

import java.util.ArrayList;

public final class MapCatalog {

    /**
     * Holds MapFile entries; MapLoadTask falls back to index 0 after a failed load.
     */
    public static ArrayList<MapFile> maps;

    static {
        // Static blocks run in textual order, so this list exists before the block below registers
        // into it.
        maps = new ArrayList<MapFile>();
    }

    private static void register(int resourceId, String name, int id) {
        MapFile map = new MapFile(id);
        map.resourceId = resourceId;
        map.author = "Example Studio";
        map.name = name;
        map.checksumValid = true;
        map.fromResource = true;
        maps.add(map);
    }

    static {
        // The ids run from Integer.MAX_VALUE - 1 down to Integer.MAX_VALUE - 5, so index 0 holds
        // the highest id.
        register(R.raw.map_slope13, "Greatview Mountain", Integer.MAX_VALUE - 1);
        register(R.raw.map_slalomslope, "Slalom Slope", Integer.MAX_VALUE - 2);
        register(R.raw.map_slope12, "Old Indian Trail", Integer.MAX_VALUE - 3);
        register(R.raw.map_slower_slope_with_rocks, "White Peak", Integer.MAX_VALUE - 4);
        register(R.raw.map_offpiste, "Off Piste", Integer.MAX_VALUE - 5);

        checkUniqueIds();
    }

    // checks that no two maps share the same highscore id
    private static void checkUniqueIds() {
        // Compares every pair once, which is ten comparisons for five maps; a clash makes class
        // initialisation fail.
        for (int i = 0; i < maps.size(); i++) {
            for (int j = i + 1; j < maps.size(); j++) {
                if (maps.get(i).mapId == maps.get(j).mapId)
                    throw new RuntimeException("two maps had same highscoreid");
            }
        }
    }

}
