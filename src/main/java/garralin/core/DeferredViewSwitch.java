/*
 * Waits in the background for the game's render thread to be joined, then either resumes the game
 * with ads hidden (loading mode) or runs a stored callback. In loading mode, onPreExecute shows
 * the loading child (index 5) over a dark backdrop.
 */
package garralin.core;

final class DeferredViewSwitch extends BackgroundTask {
    final MainMenuController owner;
    private Runnable onReady;
    private boolean loading;

    public DeferredViewSwitch(MainMenuController owner, boolean loading) {
        this.owner = owner;
        this.loading = loading;
    }

    public final void setOnReady(Runnable onReady) {
        this.onReady = onReady;
        // If the wait has already finished, the callback runs at once instead of waiting.
        if (isFinished())
            onReady.run();
    }

    /**
     * Turning loading on after the wait has finished resumes the game right away; otherwise only
     * the loading view is shown now.
     */
    public final void startLoading() {
        if (!loading) {
            loading = true;
            if (isFinished()) {
                onPostExecute();
            }
            else
                onPreExecute();
        }
    }

    @Override
    protected final void onPreExecute() {
        if (loading) {
            owner.outerSwitcher.setBackgroundColor(0xb0000000);
            owner.innerSwitcher.setDisplayedChild(5);
        }
    }

    @Override
    protected final void doInBackground() {
        try {
            owner.gameController.joinRenderThread();
        }
        catch (InterruptedException e) {

        }
    }

    @Override
    protected final void onPostExecute() {
        if (loading) {
            owner.disableAds();
            owner.gameController.resume();
        }
        else if (onReady != null)
            onReady.run();
    }
}
