/*
 * Loads a map file into a Slope on a background thread for the play panel. On success the panel
 * stores and shows the level; on failure the default skin is reset to the first catalog map and
 * the main menu opens.
 */
package garralin.core;

import android.os.AsyncTask;

import dk.lantevik.trace.CrashHandler;

final class MapLoadTask extends AsyncTask {
    final PlayPanel playPanel;

    MapLoadTask(PlayPanel playPanel) {
        this.playPanel = playPanel;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadLevel(((MapFile[]) params));
    }

    @Override
    public final void onPostExecute(Object result) {
        Slope level = (Slope) result;
        if (level != null) {
            playPanel.currentLevel = level;
            playPanel.showLevel(level);
        }
        else {
            GameViewManager.defaultSkin = MapCatalog.maps.get(0);
            playPanel.owner.showMainMenu();
        }
    }

    private Slope loadLevel(MapFile... maps) {
        Slope slope = null;
        try {
            // Only the first map passed is loaded; a game error, an interruption or running out of
            // memory all leave the result null.
            slope = new SlopeLoader(maps[0]).load();
        }
        catch (GameException | InterruptedException e) {
        }
        catch (OutOfMemoryError e) {
            CrashHandler.handleOutOfMemoryAsync(e, playPanel.owner.activity);
        }
        return slope;
    }
}
