package garralin.core;

/**
 * Sends the stored best scores that were not submitted yet, such as a best set while the score
 * service could not be reached.
 */
public final class ScoreSubmitter {

    public void submit() {
        for (MapFile map : MapCatalog.maps) {
            final int mapId = map.mapId;
            if (HighScores.hasStoredScore(mapId) && !AppPrefs.getBoolean(HighScores.submittedKey("" + mapId))) {
                final int score = HighScores.getStoredScore(mapId);
                HighScores.scoreService.submitScore(score, mapId, new ScoreListener() {
                    @Override
                    public void onFailure() {
                        // stays unsubmitted and is sent again at the next start
                    }

                    @Override
                    public void onSuccess(SubmitResult result) {
                        HighScores.storeSubmitted(mapId, score, result);
                    }
                });
            }
        }
    }
}
