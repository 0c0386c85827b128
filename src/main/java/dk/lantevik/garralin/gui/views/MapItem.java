package dk.lantevik.garralin.gui.views;

import garralin.core.GameViewManager;
import garralin.core.MapFile;

final class MapItem {
    private final MapFile map;

    MapItem(MapFile mapFile) {
        map = mapFile;
    }

    final MapFile getMap() {
        return map;
    }

    /**
     * A built-in map is current when it is the default skin itself; a downloaded one, rebuilt on
     * every reload, when it has the default skin's file.
     */
    final boolean isCurrent() {
        return map == GameViewManager.defaultSkin
                || map.path != null && map.path.equals(GameViewManager.defaultSkin.path);
    }
}
