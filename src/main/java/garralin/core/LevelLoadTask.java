/*
 * Loads a level's slope off the UI thread with AsyncTask. onPreExecute shows the optional progress
 * bar, and load builds the slope from the first LevelDefinition. onPostExecute hides the bar and
 * passes the slope, or null on failure, together with the level to the listener.
 */
package garralin.core;

import android.os.AsyncTask;
import android.widget.ProgressBar;

import dk.lantevik.trace.CrashHandler;

public final class LevelLoadTask extends AsyncTask<LevelDefinition, Void, Slope> {
    private final LevelLoadListener listener;
    private final ProgressBar progressBar;
    private final MainMenuController navigator;
    /**
     * Set on the worker thread in load and read in onPostExecute, which AsyncTask runs after
     * doInBackground completes.
     */
    private LevelDefinition level;

    @Override
    protected final Slope doInBackground(LevelDefinition[] params) {
        return load(params);
    }

    @Override
    public final void onPostExecute(Slope slope) {
        if (progressBar != null) {
            progressBar.setVisibility(ProgressBar.INVISIBLE);
        }
        listener.onLevelLoaded(slope, level);
    }

    public LevelLoadTask(ProgressBar progressBar, MainMenuController navigator, LevelLoadListener listener) {
        this.progressBar = progressBar;
        this.navigator = navigator;
        this.listener = listener;
    }

    @Override
    protected final void onPreExecute() {
        if (progressBar != null) {
            progressBar.setVisibility(ProgressBar.VISIBLE);
        }
    }

    private Slope load(LevelDefinition... levels) {
        Slope slope = null;
        try {
            level = levels[0];
            slope = new SlopeLoader(level.track).load();
        }
        catch (GameException | InterruptedException e) {
            // a failed load is reported to the listener as a null slope
        }
        catch (OutOfMemoryError e) {
            // Running out of memory is reported through CrashHandler, and the listener still
            // receives a null slope.
            CrashHandler.handleOutOfMemoryAsync(e, navigator.activity);
        }
        return slope;
    }
}
