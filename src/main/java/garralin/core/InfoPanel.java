/*
 * Pre-start panel for a campaign level. showLevel fills it from the LevelDefinition and the stored
 * best rank, then starts a LevelLoadTask whose InfoPanelLoadListener fills in gates and length and
 * hands the slope to the navigator. A tap on the panel or the back key ends the wait, and loadDone
 * records that this has happened. A tap starts the level, or asks the listener to start it once
 * loading finishes. Back either shows the loading screen or cancels the load and returns to the
 * campaign panel.
 */
package garralin.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import dk.lantevik.gui.Dismissable;
import dk.lantevik.garralin.R;

public final class InfoPanel implements View.OnClickListener, Dismissable {
    final MainMenuController navigator;

    private final View root;
    private final TextView levelTitle;
    private final TextView levelNumber;
    private final TextView difficultyValue;
    final TextView gatesValue;
    final TextView lengthValue;
    private final TextView rankValue;
    private final TextView startText;
    private final ProgressBar progress;

    private InfoPanelLoadListener loadListener;
    private LevelLoadTask loadTask;
    private boolean loadDone;

    /**
     * Computed once when the class loads, so ResourceUtil must already give access to the string
     * array by then.
     */
    public static final int modeCount = ResourceUtil.getStringArray(R.array.boarder_cross_modes).length;
    public static final int lastModeIndex = modeCount - 1;

    public InfoPanel(MainMenuController navigator, View root) {
        this.navigator = navigator;
        this.root = root;

        levelTitle = root.findViewById(R.id.info_level_title);
        levelNumber = root.findViewById(R.id.info_level);
        difficultyValue = root.findViewById(R.id.info_difficulty_value);
        gatesValue = root.findViewById(R.id.info_gates_value);
        lengthValue = root.findViewById(R.id.info_length_value);
        rankValue = root.findViewById(R.id.info_rank_bc_value);
        startText = root.findViewById(R.id.info_text_start);
        progress = root.findViewById(R.id.info_progress);
        progress.setVisibility(ProgressBar.GONE);
        root.setOnClickListener(this);
        ViewStyler.style((ViewGroup) root);
    }

    public final void showLevel(LevelDefinition levelDefinition) {
        if (levelDefinition == null) {
            throw new IllegalStateException("levelDefinition was null");
        }
        loadDone = false;
        MapFile track = levelDefinition.track;
        SkillLevel difficulty = levelDefinition.difficulty;
        // A rank of -1 means no result is stored for this track and difficulty, and it is shown as
        // "--".
        int rank = AppPrefs.getInt(PositionKeys.positionKey(track.mapId, difficulty.ordinal()), -1);
        levelTitle.setText(track.name);
        levelNumber.setText((levelDefinition.index + 1) + "");
        levelNumber.setBackgroundResource(LevelSelectScreen.getBadgeResource(levelDefinition));
        rankValue.setText(rank == -1 ? "--" : rank + "");
        difficultyValue.setText(levelDefinition.getModeName());
        gatesValue.setText("?");
        lengthValue.setText("?");
        startText.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(navigator.activity, R.anim.fade_continous);
        startText.startAnimation(animation);
        // Each call creates a new listener and task, so a panel shown again does not reuse the
        // state of an earlier load.
        loadListener = new InfoPanelLoadListener(this);
        loadTask = new LevelLoadTask(null, navigator, loadListener);
        loadTask.execute(levelDefinition);
    }

    @Override
    public final boolean isDismissed() {
        if (!loadDone) {
            SoundEffects.playNoLoop(SoundEffects.buttonSound);
            // If loading has not finished, cancel(true) interrupts it; AsyncTask then skips
            // onPostExecute, so the listener never starts the level.
            if (loadListener.loaded) {
                navigator.showLoadingScreen();
            }
            else {
                loadTask.cancel(true);
                navigator.showCampaignPanel();
            }

            loadTask = null;
            loadDone = true;
        }

        return true;
    }

    @Override
    public final void onClick(View view) {
        if (loadListener.loaded) {
            navigator.startPendingLevel();
        }
        else {
            // The listener reads this flag when loading completes and passes it to
            // startCampaignLevel, so the level starts without a second tap.
            loadListener.startRequested = true;
            navigator.showLoadingView();
        }
        loadTask = null;
        loadDone = true;
    }
}
