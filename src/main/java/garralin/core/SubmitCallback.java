/*
 * Updates the submit panel when a score submission ends. On failure it shows a message dialog, a
 * failed title and the resubmit button. On success it stores the result, reveals both rank bars
 * and both run tables, and may report a rank change.
 */
package garralin.core;

import android.view.View;

import dk.lantevik.opengl.GameState;
import dk.lantevik.garralin.R;

final class SubmitCallback implements ScoreListener {
    final SubmitPanel owner;
    final boolean wasRanked;
    final int previousRank;

    SubmitCallback(SubmitPanel owner, boolean wasRanked, int previousRank) {
        this.owner = owner;
        this.wasRanked = wasRanked;
        this.previousRank = previousRank;
    }

    @Override
    public final void onFailure() {
        DialogUtils.showMessageDialog(GameState.activity, R.string.submit_failure_title, R.string.submit_failure_text);
        owner.titleText.setText(R.string.submit_title_failed);
        owner.submitProgress.setVisibility(View.INVISIBLE);
        owner.resubmitButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess(SubmitResult result) {
        HighScores.storeSubmitted(owner.mapId, owner.score, result);
        owner.bestRankBar.setVisibility(View.VISIBLE);
        owner.lastRankBar.setVisibility(View.VISIBLE);
        owner.lastRunTable.setVisibility(View.VISIBLE);
        owner.bestRunTable.setVisibility(View.VISIBLE);
        owner.titleText.setText(R.string.submit_title_highscore_submitted);
        int bestRank = result.bestRank;
        // Ranks are halved onto the five-star bars, so a rank of 7 shows 3.5 stars.
        owner.bestRankBar.setRating(bestRank / 2f);
        owner.lastRankBar.setRating(result.lastRank / 2f);
        owner.submitProgress.setVisibility(View.INVISIBLE);
        // Compares the online rank read before submitting with the new best rank: a higher number
        // counts as an increase, a lower one as a drop, and equal ranks leave the text hidden.
        if (wasRanked) {
            if (previousRank < bestRank) {
                owner.rankChangedText.setVisibility(View.VISIBLE);
                owner.rankChangedText.setText(R.string.submit_rank_increased);
            }
            else if (previousRank > bestRank) {
                owner.rankChangedText.setVisibility(View.VISIBLE);
                owner.rankChangedText.setText(R.string.submit_rank_dropped);
            }
        }
    }
}
