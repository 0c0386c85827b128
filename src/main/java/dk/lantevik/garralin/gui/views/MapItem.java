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
     * Identity comparison: a map is current only when it is the same MapFile object as the default
     * skin.
     */
    final boolean isCurrent() {
        return map == GameViewManager.defaultSkin;
    }
}
