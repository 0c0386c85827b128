/*
 * Wraps one online MapInfo for the adapter, with a done flag that starts false. Once markDone is
 * called the flag stays true, keeping the row disabled.
 */
package dk.lantevik.garralin.gui.views;

import garralin.core.MapInfo;

final class OnlineMapItem {
    private boolean done;
    private final MapInfo mapInfo;

    public OnlineMapItem(MapInfo mapInfo) {
        this.mapInfo = mapInfo;
    }

    public final String toString() {
        return mapInfo.toString();
    }

    public final MapInfo getMapInfo() {
        return mapInfo;
    }

    public final boolean isDone() {
        return done;
    }

    public final void markDone() {
        done = true;
    }
}
