/*
 * Shows a finished race: showResult turns the run's GameConfig into a score in tenths of a second,
 * fills the result views, and compares the score with the stored best, storing a better one as not
 * yet submitted. The buttons then hand control back to the MainMenuController to play again, leave
 * or submit. The submit button reads the map and score kept by the last showResult, so showResult
 * has to run before it is clicked.
 */
package garralin.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dk.lantevik.gui.Dismissable;
import dk.lantevik.garralin.GameConfig;
import dk.lantevik.garralin.R;

public final class RaceGameOverPanel implements View.OnClickListener, Dismissable {

    /**
     * Kept from the last showResult for the submit button; the map is null until then.
     */
    private int currentScore;
    private MapFile currentMap;

    private final View rootView;
    private final View submitButton;

    private final TextView titleText;
    private final TextView congratulationsText;
    private final TextView trackTimeValue;
    private final TextView gatesValue;
    private final TextView fallenValue;
    private final TextView penaltyComputation;
    private final TextView penaltyValue;
    private final TextView scoreValue;
    private final TextView hiscoreValue;
    private final MainMenuController owner;

    public RaceGameOverPanel(MainMenuController owner, View rootView) {
        this.owner = owner;
        this.rootView = rootView;
        View playAgainButton = this.rootView.findViewById(R.id.btnGoPlayAgain);
        View mainMenuButton = this.rootView.findViewById(R.id.btnGoMainMenu);
        submitButton = this.rootView.findViewById(R.id.btnSubmitHighScore);
        playAgainButton.setOnClickListener(this);
        mainMenuButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        titleText = this.rootView.findViewById(R.id.goTitle);
        congratulationsText = this.rootView.findViewById(R.id.go_text_congratulations);
        trackTimeValue = this.rootView.findViewById(R.id.go_tracktime_value);
        gatesValue = this.rootView.findViewById(R.id.go_gates_value);
        fallenValue = this.rootView.findViewById(R.id.go_fallen_value);
        penaltyComputation = this.rootView.findViewById(R.id.go_penalty_computation);
        penaltyValue = this.rootView.findViewById(R.id.go_penalty_value);
        scoreValue = this.rootView.findViewById(R.id.go_score_value);
        hiscoreValue = this.rootView.findViewById(R.id.go_hiscore_value);
        ViewStyler.applyStyle((ViewGroup) rootView);
    }

    @Override
    public final void onClick(View view) {
        // The click sound plays for every button, before its action runs.
        SoundEffects.playNoLoop(SoundEffects.buttonSound);
        switch (view.getId()) {
            case R.id.btnGoPlayAgain:
                owner.restartRun();
                break;
            case R.id.btnGoMainMenu:
                owner.returnFromRun();
                break;
            case R.id.btnSubmitHighScore: {
                // Only maps with a valid checksum may submit; other maps only get a dialog.
                if (currentMap.checksumValid)
                    owner.showSubmitPanel(currentMap.mapId, currentScore);
                else
                    DialogUtils.showMessageDialog(owner.activity, R.string.dialog_unsignedmap_title, R.string.dialog_unsignedmap_body);
                break;
            }
            default:
                // Only the three buttons wired in the constructor use this listener, so any other
                // id ends in an exception.
                throw new IllegalStateException("id: " + view.getId());
        }
    }

    public final void showResult(GameConfig result) {
        currentMap = result.map;
        // The gate count comes from the slope in GameState, not from the result, so the finished
        // slope must still be loaded when this runs.
        int gateCount = GameState.slope.gateCount;
        // gatesPassed counts the gates passed, so missed = gateCount - gatesPassed.
        int gatesMissed = gateCount - result.gatesPassed;
        // Each missed gate adds 30. Example: 20 gates, 17 passed, elapsedTime 12345 gives lapTime 123,
        // penalty 90 and score 213.
        int missedGatesPenalty = gatesMissed * 30;
        // elapsedTime is in ms, and dividing by 100 gives tenths of a second, the unit of scores,
        // so 30 per missed gate is the 3 seconds that the penalty line shows.
        int lapTime = result.elapsedTime / 100;
        // The score never drops below 0.
        currentScore = Math.max(0, lapTime + missedGatesPenalty);
        int hiscore = HighScores.getStoredScore(currentMap.mapId);
        // The title shows the map name taken from the result, the same map that a submit later
        // uses.
        titleText.setText(result.map.name);
        // formatTime gets tenths of a second for the time, the penalty and the score alike.
        trackTimeValue.setText(TimeFormat.formatTime(lapTime));
        gatesValue.setText(result.gatesPassed + "/" + gateCount);
        fallenValue.setText("" + result.falls);
        // Shows the missed-gate count times 3, followed by the localized seconds letter.
        penaltyComputation.setText(gatesMissed + " x 3" + ResourceUtil.getString(R.string.gameover_seconds_letter));
        penaltyValue.setText(TimeFormat.formatTime(missedGatesPenalty));
        scoreValue.setText(TimeFormat.formatTime(currentScore));
        // Lower is better. Since a missing score reads as Integer.MAX_VALUE, the first run on a
        // map always counts as a new highscore.
        if (hiscore > currentScore) {
            congratulationsText.setText(R.string.gameover_congratulations_newhighscore);
            congratulationsText.setTextColor(ResourceUtil.getColor(R.color.orange_star_color));
            // store the new highscore locally and mark it as not submitted yet.
            AppPrefs.putInt(HighScores.highscoreKey("" + currentMap.mapId), currentScore);
            // HighScores.storeSubmitted sets this back to true once a submit of this same score
            // succeeds.
            AppPrefs.putBoolean(HighScores.submittedKey("" + currentMap.mapId), false);
            hiscoreValue.setText(TimeFormat.formatTime(currentScore));
        }
        else {
            // With a best of 100: 100 picks text 1, 105 picks text 2, 115 picks text 3 and 130
            // picks text 4.
            int text = hiscore == currentScore ? R.string.gameover_noncongratulations_1 :
                    hiscore * 1.1f > currentScore ? R.string.gameover_noncongratulations_2 :
                            hiscore * 1.2f > currentScore ? R.string.gameover_noncongratulations_3 :
                                    R.string.gameover_noncongratulations_4;
            congratulationsText.setText(text);
            congratulationsText.setTextColor(ResourceUtil.getColor(R.color.lightblue));
            // The best shown here is the stored one, which this branch leaves unchanged.
            hiscoreValue.setText(TimeFormat.formatTime(hiscore));
        }
        // Enabled after every result, whether or not it set a new best.
        submitButton.setEnabled(true);
        // Stores the average frame rate of the finished run.
        AppPrefs.putString("keyFps", "" + FpsCounter.getAverageFps());
    }

    @Override
    public final boolean isDismissed() {
        // Dismissing acts like the main-menu button and always returns true.
        owner.returnFromRun();
        return true;
    }
}
