package garralin.core;

/**
 * Receives the outcome of a score submission on the UI thread.
 */
public interface ScoreListener {
    void onFailure();

    void onSuccess(SubmitResult result);
}
