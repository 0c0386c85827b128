/*
 * Shows the chosen map before a race. showMap fills in the title, the stored best time and the
 * online rank, then either reuses currentLevel or starts a MapLoadTask. When a level is ready,
 * showLevel fills in the gate count and distance, prepares the session, and starts a LevelWaitTask
 * that re-enables Start once the render thread is joined. Start saves the mode and difficulty per
 * map and launches a race; leaving cancels both tasks and clears the level.
 */
package garralin.core;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import dk.lantevik.gui.Dismissable;
import dk.lantevik.garralin.R;

public final class PlayPanel implements View.OnClickListener, Dismissable {

    final MainMenuController owner; // package private for access from the loading tasks.
    Slope currentLevel; // package private for access from the loading tasks.

    private final View rootView;
    final Button startButton;
    private final Button mainMenuButton;
    private final Button changeLevelButton;

    private final TextView levelTitle;
    private final TextView gatesValue;
    private final TextView lengthValue;
    private final TextView hiscoreValue;
    private final RatingBar rankBar;

    /**
     * Shown by showMap and hidden by LevelWaitTask.
     */
    final ProgressBar progressBar;
    /**
     * Replaced on every showMap, because an AsyncTask can be executed only once.
     */
    private AsyncTask loadTask;
    private AsyncTask waitTask;

    private MapFile currentMap;
    private GameMode currentType;
    private final Button highScoreButton;
    private int currentDifficulty;

    public PlayPanel(MainMenuController owner, View rootView) {
        this.owner = owner;
        this.rootView = rootView;
        startButton = this.rootView.findViewById(R.id.btnPlayStart);
        mainMenuButton = this.rootView.findViewById(R.id.btnPlayMainMenu);
        highScoreButton = this.rootView.findViewById(R.id.btnPlayHighScore);
        changeLevelButton = this.rootView.findViewById(R.id.btnPlayChangeLevel);
        startButton.setOnClickListener(this);
        mainMenuButton.setOnClickListener(this);
        highScoreButton.setOnClickListener(this);
        changeLevelButton.setOnClickListener(this);
        levelTitle = this.rootView.findViewById(R.id.play_level_title);
        gatesValue = this.rootView.findViewById(R.id.play_gates_value);
        lengthValue = this.rootView.findViewById(R.id.play_length_value);
        hiscoreValue = this.rootView.findViewById(R.id.play_hiscore_value);
        rankBar = this.rootView.findViewById(R.id.play_rank_race_ratingbar);
        ViewStyler.applyStyle((ViewGroup) rootView);
        progressBar = this.rootView.findViewById(R.id.play_progress);
    }

    @Override
    public final void onClick(View view) {
        SoundEffects.playNoLoop(SoundEffects.buttonSound);
        switch (view.getId()) {
            case R.id.btnPlayStart: {
                // Start does nothing until MapLoadTask has set currentLevel.
                if (currentLevel != null) {
                    // store the last game type and difficulty of this map in preferences
                    int id = currentMap.mapId;
                    AppPrefs.putInt("map.lastgametype" + id, currentType.ordinal());

                    // difficulty is only relevant for boarder cross
                    if (currentType == GameMode.BoarderCross) {
                        AppPrefs.putInt("map.lastdif" + id, currentDifficulty);
                    }
                    owner.startRaceLevel(currentLevel, currentType, currentDifficulty);
                }
                break;
            }
            case R.id.btnPlayHighScore:
                owner.openHighscores();
                break;
            case R.id.btnPlayChangeLevel:
                owner.openMapSelector();
                break;
            case R.id.btnPlayMainMenu:
                // Shares one path with the back key: cancel the tasks and open the main menu.
                isDismissed();
                break;
            default:
                throw new IllegalStateException("id: " + view.getId());
        }
    }

    public final void showMap(MapFile map) {
        // A null map is rejected before any state changes.
        if (map == null)
            throw new IllegalStateException("Map was null");
        currentMap = map;
        int levelId = map.mapId;
        // Cancelling first keeps a late result from an earlier map from filling in this one.
        cancelTasks();
        // Stays disabled until LevelWaitTask finishes.
        startButton.setEnabled(false);
        levelTitle.setText(map.name);
        // Cleared until showLevel fills these fields for the loaded level.
        gatesValue.setText("");
        lengthValue.setText("");
        int hiscore = HighScores.getStoredScore(levelId);
        // Integer.MAX_VALUE from getStoredScore means no score is stored.
        if (hiscore == Integer.MAX_VALUE)
            hiscoreValue.setText(R.string.unavailable);
        else
            hiscoreValue.setText(TimeFormat.formatTime(hiscore));
        int rank = HighScores.getOnlineRank(levelId);
        // The rank from 0 to 10 is halved for the five stars, so 8 becomes a rating of 4.0.
        rankBar.setRating(rank / 2f);
        // Every map opens in race mode.
        currentType = GameMode.Race;
        progressBar.setVisibility(View.VISIBLE);
        loadTask = new MapLoadTask(this);
        waitTask = new LevelWaitTask(this);
        // Reuses the loaded level when it belongs to the same map, skipping the load.
        if (currentLevel != null && currentLevel.map.equals(map))
            showLevel(currentLevel);
        else {
            currentLevel = null;
            // Loads GameViewManager.defaultSkin rather than map; showPlayPanel passes that same
            // value.
            loadTask.execute(new MapFile[]{GameViewManager.defaultSkin});
        }
    }

    /**
     * cancel(true) may interrupt the worker thread and keeps the cancelled task's onPostExecute
     * from running.
     */
    private void cancelTasks() {
        if (waitTask != null)
            waitTask.cancel(true);
        if (loadTask != null)
            loadTask.cancel(true);
    }

    public static void setDistanceText(Slope level, TextView lengthValue) {
        // The distance from the start marker to the finish line, truncated to int before
        // scaling, e.g. dx 3 and dy 4 give 5 * Config.scale * 1000.
        float dx = level.finishLine.position.x - level.getStartX(GameMode.Race);
        float dy = level.finishLine.position.y - level.getStartY(GameMode.Race);
        int length = (int) ((int) Math.sqrt(dx * dx + dy * dy) * Config.scale * 1000f);
        // A preference value of "1" selects metres; any other value converts to feet, so 100 m
        // becomes 328 feet.
        if (AppPrefs.getStringRes(R.string.prefKeyMphOrKmh).equals("1"))
            lengthValue.setText(length + "m");
        else
            lengthValue.setText(((int) (length * 3.28084f)) + " feet");
    }

    /**
     * Runs for a reused level from showMap and after a load from MapLoadTask; waitTask must be the
     * fresh task created in showMap.
     */
    void showLevel(Slope level) {
        gatesValue.setText("" + level.gateCount);
        setDistanceText(level, lengthValue);
        owner.prepareLevelScreen(level);
        waitTask.execute(new Slope[]{level});
    }

    @Override
    public final boolean isDismissed() {
        // Clearing currentLevel below makes the next showMap load the map again.
        cancelTasks();
        waitTask = null;
        loadTask = null;
        currentLevel = null;
        owner.showMainMenu();
        return true;
    }

    /**
     * Counts the boarder-cross mode names; LAST_MODE_INDEX is one less, so 3 modes give 2.
     */
    public final static int MODE_COUNT = ResourceUtil.getStringArray(R.array.boarder_cross_modes).length;
    public final static int LAST_MODE_INDEX = MODE_COUNT - 1;

}
