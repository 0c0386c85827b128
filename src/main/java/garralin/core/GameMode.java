package garralin.core;

/**
 * The different game modes.
 */
public enum GameMode {
    /**
     * Reordering these changes their ordinal values and any ordering based on them.
     */
    BoarderCross, Race, BcRecorder
}
