/*
 * Waits on a background thread until MainMenuController.awaitGameThread has joined the render
 * thread. It then hides the play panel's progress bar and enables its start button. The first
 * level passed is returned, but onPostExecute does not use it.
 */
package garralin.core;

import android.os.AsyncTask;
import android.view.View;

final class LevelWaitTask extends AsyncTask {
    final PlayPanel playPanel;

    LevelWaitTask(PlayPanel playPanel) {
        this.playPanel = playPanel;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return waitFor(((Slope[]) params));
    }

    @Override
    protected final void onPostExecute(Object result) {
        playPanel.progressBar.setVisibility(View.INVISIBLE);
        playPanel.startButton.setEnabled(true);
    }

    private Slope waitFor(Slope... levels) {
        try {
            playPanel.owner.awaitGameThread();
        }
        catch (InterruptedException e) {

        }
        return levels[0];
    }
}
