/*
 * Shows the progress and outcome of submitting one run's score for a map. show resets the view to
 * an in-progress state, records the map and score, reads the stored best time and online rank, and
 * sends the score with a SubmitCallback that fills in the result. Continue opens the play panel;
 * resubmit goes through the controller, which calls show again with the same values.
 */
package garralin.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TextView;

import dk.lantevik.gui.Dismissable;
import dk.lantevik.garralin.R;

public final class SubmitPanel implements View.OnClickListener, Dismissable {
    private final View rootView;
    private final Button continueButton;
    final Button resubmitButton;
    final ProgressBar submitProgress;
    final RatingBar bestRankBar;
    private final TextView bestTimeText;
    final RatingBar lastRankBar;
    private final TextView lastTimeText;
    final TextView titleText;
    final TextView rankChangedText;
    final TableLayout lastRunTable;
    final TableLayout bestRunTable;
    /**
     * Kept so resubmit and SubmitCallback can reuse the values from the last show.
     */
    int score;
    int mapId;
    private final MainMenuController owner;

    public SubmitPanel(MainMenuController owner, View rootView) {
        this.owner = owner;
        this.rootView = rootView;
        continueButton = this.rootView.findViewById(R.id.btnSubmitContinue);
        continueButton.setOnClickListener(this);
        resubmitButton = this.rootView.findViewById(R.id.btnSubmitResubmit);
        resubmitButton.setOnClickListener(this);
        submitProgress = this.rootView.findViewById(R.id.submit_progress);
        bestRankBar = this.rootView.findViewById(R.id.submit_best_rank_ratingbar);
        bestTimeText = this.rootView.findViewById(R.id.submit_best_time);
        lastRankBar = this.rootView.findViewById(R.id.submit_last_rank_ratingbar);
        lastTimeText = this.rootView.findViewById(R.id.submit_last_time);
        titleText = this.rootView.findViewById(R.id.submit_title);
        rankChangedText = this.rootView.findViewById(R.id.submit_rank_changed_text);
        lastRunTable = this.rootView.findViewById(R.id.submit_lastrun_table);
        bestRunTable = this.rootView.findViewById(R.id.submit_bestrun_table);
        ViewStyler.applyStyle((ViewGroup) rootView);
    }

    @Override
    public final void onClick(View view) {
        SoundEffects.playNoLoop(SoundEffects.buttonSound);
        switch (view.getId()) {
            case R.id.btnSubmitContinue:
                owner.showPlayPanel();
                break;
            case R.id.btnSubmitResubmit:
                // Goes through the controller so this panel becomes current and child 6 is shown
                // again.
                owner.showSubmitPanel(mapId, score);
                break;
            default:
                throw new IllegalStateException("id: " + view.getId());
        }
    }

    public final void show(final int mapId, final int score) {
        this.mapId = mapId;
        this.score = score;
        // Resubmit stays hidden unless the submission fails.
        resubmitButton.setVisibility(View.INVISIBLE);
        submitProgress.setVisibility(View.VISIBLE);
        // The rank bars stay hidden until success; the run tables are not hidden here and keep
        // their earlier visibility.
        bestRankBar.setVisibility(View.INVISIBLE);
        lastRankBar.setVisibility(View.INVISIBLE);
        // True only when a score is stored for mapId and score differs from it.
        boolean wasRanked = HighScores.hasStoredScore(mapId) && score != HighScores.getStoredScore(mapId);
        // Read before submitting so SubmitCallback can compare it with the new best rank.
        final int previousRank = HighScores.getOnlineRank(mapId);
        rankChangedText.setVisibility(View.INVISIBLE);
        titleText.setText(R.string.submit_title_in_progress);
        // Shows the stored best from before this run; storeSubmitted updates it only on success.
        bestTimeText.setText(TimeFormat.formatTime(HighScores.getStoredScore(mapId)));
        lastTimeText.setText(TimeFormat.formatTime(score));
        // The score goes first, then the map id.
        HighScores.scoreService.submitScore(score, mapId, new SubmitCallback(this, wasRanked, previousRank));
    }

    @Override
    public final boolean isDismissed() {
        // Back returns to the level list or the play panel, depending on campaign mode.
        owner.returnFromRun();
        return true;
    }
}
