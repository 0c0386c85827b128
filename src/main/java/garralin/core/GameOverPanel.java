/*
 * Result screen shown after a run. The constructor looks up its views once and registers itself on
 * every button, and showResult fills the views from the finished GameConfig. showResult also
 * records the best rank for the track and difficulty in AppPrefs, saves the average frame rate,
 * and picks a message and color from the rank and from whether the run was a campaign level.
 * Clicks and the back key play the button sound and route through MainMenuController: back and the
 * main menu button leave the run, the play-again buttons restart it, and play-next opens the
 * following campaign level. showResult must run before a play-next click, since that click reads
 * the level it stores.
 */
package garralin.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import dk.lantevik.gui.Dismissable;
import dk.lantevik.garralin.GameConfig;
import dk.lantevik.garralin.R;

public final class GameOverPanel implements View.OnClickListener, Dismissable {
    private final MainMenuController navigator;
    private final View root;
    private final ProgressBar progress;
    private final Button mainMenuButton;
    private final Button playAgainCustomButton;
    private final Button playAgainCampaignButton;
    private final Button playNextButton;
    private final TextView slopeTitle;
    private final TextView difficultyTitle;
    private final TextView congratulationsText;
    private final TextView trackTimeView;
    private final TextView gatesView;
    private final TextView fallenView;
    private final TextView scoreView;
    private final TextView hiscoreView;
    private final TextView levelImage;
    /**
     * track and level are set by showResult; level stays null until then.
     */
    private MapFile track;
    private LevelDefinition level;

    public GameOverPanel(MainMenuController navigator, View root) {
        this.navigator = navigator;
        this.root = root;

        progress = this.root.findViewById(R.id.goProgress);

        mainMenuButton = this.root.findViewById(R.id.btnGoMainMenu);
        playAgainCustomButton = this.root.findViewById(R.id.btnGoPlayAgainCustom);
        playAgainCampaignButton = this.root.findViewById(R.id.btnGoPlayAgainCampaign);
        playNextButton = this.root.findViewById(R.id.btnGoPlayNextCampaign);
        mainMenuButton.setOnClickListener(this);
        playAgainCustomButton.setOnClickListener(this);
        playAgainCampaignButton.setOnClickListener(this);
        playNextButton.setOnClickListener(this);

        slopeTitle = this.root.findViewById(R.id.goTitleSlope);
        difficultyTitle = this.root.findViewById(R.id.goTitleDifficulty);
        congratulationsText = this.root.findViewById(R.id.go_text_congratulations);
        trackTimeView = this.root.findViewById(R.id.go_tracktime_value);
        gatesView = this.root.findViewById(R.id.go_gates_value);
        fallenView = this.root.findViewById(R.id.go_fallen_value);
        scoreView = this.root.findViewById(R.id.go_score_value);
        hiscoreView = this.root.findViewById(R.id.go_hiscore_value);
        levelImage = this.root.findViewById(R.id.go_level_image);

        ViewStyler.style((ViewGroup) root);
    }

    @Override
    public final void onClick(View view) {
        SoundEffects.playNoLoop(SoundEffects.buttonSound);
        switch (view.getId()) {
            default:
                throw new IllegalStateException("id: " + view.getId());

            case R.id.btnGoMainMenu:
                navigator.returnFromRun();
                break;

            case R.id.btnGoPlayNextCampaign:
                // LEVELS is indexed by level index, so index + 1 is the next campaign level; on
                // the last level nothing happens.
                int nextLevelIndex = level.index + 1;
                if (nextLevelIndex < LevelDefinition.LEVELS.length) {
                    navigator.showCampaignInfo(LevelDefinition.LEVELS[nextLevelIndex] );
                }
                break;

            case R.id.btnGoPlayAgain:
            case R.id.btnGoPlayAgainCampaign:
            case R.id.btnGoPlayAgainCustom:
                navigator.restartRun();
                break;
        }
    }

    public final void showResult(GameConfig gameConfig, boolean campaign, LevelDefinition level) {
        progress.setVisibility(ProgressBar.INVISIBLE);
        this.level = level;
        // Exactly one play-again button is visible, chosen by whether this was a campaign run.
        playAgainCustomButton.setVisibility(!campaign ? View.VISIBLE : View.GONE);
        playAgainCampaignButton.setVisibility(campaign ? View.VISIBLE : View.GONE);
        // Play next appears only for a campaign rank of 3 or better when a following level exists;
        // for example, rank 2 on the last entry of LEVELS stays hidden.
        playNextButton.setVisibility(campaign && gameConfig.rank <= 3 &&
                level.index + 1 < LevelDefinition.LEVELS.length
                ? View.VISIBLE : View.GONE);
        track = gameConfig.map;

        int rank = gameConfig.rank;
        int hiscore;
        int staticGateCount = GameState.slope.gateCount;
        int passedGates = gameConfig.gatesPassed;
        // Integer division drops the last two digits; for example, an elapsed time of 12345
        // becomes 123 before formatting.
        int trackTime = gameConfig.elapsedTime / 100;

        slopeTitle.setText(track.name);
        difficultyTitle.setText(LevelDefinition.getModeNameAt(gameConfig.difficulty));
        trackTimeView.setText(TimeFormat.formatTime(trackTime));
        gatesView.setText(passedGates + "/" + staticGateCount);
        fallenView.setText(gameConfig.falls + "");
        scoreView.setText(gameConfig.rank + "");

        // getBestRank and InfoPanel read this same key with difficulty.ordinal(). difficulty must
        // match that ordinal for the result to show there.
        String hiscoreKey = PositionKeys.positionKey(track.mapId, gameConfig.difficulty);
        // The new rank is passed to MathUtil.clampInt with bounds 1 and the stored best, and the
        // returned value is saved and shown. An absent best reads as Integer.MAX_VALUE, which
        // leaves the upper bound open on a first result.
        hiscore = AppPrefs.getInt(hiscoreKey, Integer.MAX_VALUE);
        hiscore = MathUtil.clampInt(gameConfig.rank, 1, hiscore);
        AppPrefs.putInt(hiscoreKey, hiscore);
        hiscoreView.setText(hiscore + "");

        int newTextColor = ResourceUtil.getColor(R.color.lightblue);
        int messageId;
        if (campaign) {
            levelImage.setVisibility(View.VISIBLE);
            levelImage.setText((level.index + 1) + "");
            levelImage.setBackgroundResource(LevelSelectScreen.getBadgeResourceFor(level, gameConfig.rank));
            // Ranks 1 to 3 get a medal message and the highlight color; a rank of 0 or below also
            // passes this test, reaches the switch default and throws IllegalStateException.
            if (gameConfig.rank <= 3) {
                switch (rank) {
                    default:
                        throw new IllegalStateException();

                    case 1:
                        messageId = R.string.gameover_congratulations_gold;
                        break;

                    case 2:
                        messageId = R.string.gameover_congratulations_silver;
                        break;

                    case 3:
                        messageId = R.string.gameover_congratulations_bronze;
                        break;
                }
                newTextColor = ResourceUtil.getColor(R.color.orange_star_color);
            }
            else {
                // A campaign rank of 4 or worse shows the lost message in the default light blue.
                messageId = R.string.gameover_lost;
            }
        }
        else {
            levelImage.setVisibility(View.INVISIBLE);
            // Custom runs pick one of five messages: rank 1 wins with the highlight color, ranks 2
            // and 3 have their own texts, ranks 4 to 6 share one, and rank 7 or worse (for example
            // 9) gets the last.
            if (gameConfig.rank == 1) {
                messageId = R.string.gameover_congratulations_won;
                newTextColor = ResourceUtil.getColor(R.color.orange_star_color);
            }
            else if (gameConfig.rank == 2) {
                messageId = R.string.gameover_noncongratulations_bc_1;
            }
            else if (gameConfig.rank == 3) {
                messageId = R.string.gameover_noncongratulations_bc_2;
            }
            else if (gameConfig.rank < 7) {
                messageId = R.string.gameover_noncongratulations_bc_3;
            }
            else {
                messageId = R.string.gameover_noncongratulations_bc_4;
            }
        }
        congratulationsText.setText(messageId);
        congratulationsText.setTextColor(newTextColor);
        // Stores the average frame rate as a string under keyFps each time a result is shown.
        AppPrefs.putString("keyFps", FpsCounter.getAverageFps() + "");
    }

    @Override
    public final boolean isDismissed() {
        SoundEffects.playNoLoop(SoundEffects.buttonSound);
        navigator.returnFromRun();
        return true;
    }
}
