package garralin.core;

import android.app.Activity;

import com.scoreloop.android.coreui.ScoreService;

/**
 * The player's best race score per map (tenths of a second, lower is better), whether it was
 * submitted, and the map's online rank from 0 to 10 (higher is better) as the last successful
 * submit returned it.
 */
public final class HighScores {
    public static ScoreService scoreService;

    private HighScores() {
    }

    /** Signs in to the score service with this device's customer id. */
    public static void init(Activity activity) {
        scoreService = new ScoreService(AppPrefs.getCustomerId());
    }

    /** Integer.MAX_VALUE when no score is stored. */
    public static int getStoredScore(int mapId) {
        return AppPrefs.getInt(highscoreKey("" + mapId), Integer.MAX_VALUE);
    }

    public static boolean hasStoredScore(int mapId) {
        return AppPrefs.hasKey(highscoreKey("" + mapId));
    }

    /** 0 until a submit on this map has succeeded. */
    public static int getOnlineRank(int mapId) {
        return AppPrefs.getInt("highscore_rank_" + mapId, 0);
    }

    public static String highscoreKey(String mapId) {
        return "highscore_" + mapId;
    }

    public static String submittedKey(String mapId) {
        return "highscore_submitted_" + mapId;
    }

    /**
     * Keeps the rank a successful submit returned. The stored best counts as submitted once the
     * submitted score is that best.
     */
    static void storeSubmitted(int mapId, int score, SubmitResult result) {
        AppPrefs.putInt("highscore_rank_" + mapId, result.bestRank);
        if (score == getStoredScore(mapId))
            AppPrefs.putBoolean(submittedKey("" + mapId), true);
    }
}
