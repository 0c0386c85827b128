/*
 * Drives the menu layer by switching innerSwitcher among numbered panel children, tinting
 * outerSwitcher behind them, and recording the active panel in currentPanel so that handleBack can
 * delegate the back key. Level starts go through startLevel and startTransition, which replace
 * deferredSwitch with a new DeferredViewSwitch; that switch waits for the render thread before
 * hiding ads and resuming the game. Menus that call enableAds cancel the pending switch first. In
 * the free version a banner and an interstitial scheduler are set up, and dispatch receives the
 * end of each run.
 */
package garralin.core;

import android.content.Intent;
import android.view.View;
import android.widget.ViewAnimator;

import com.scoreloop.android.coreui.HighscoresActivity;
import com.scoreloop.android.coreui.ProfileActivity;

import dk.lantevik.ads.AdControl;
import dk.lantevik.ads.AdRegistry;
import dk.lantevik.ads.InterstitialScheduler;
import dk.lantevik.gui.Dismissable;
import dk.lantevik.gui.HelpActivity;
import dk.lantevik.gui.PreferenceActivity;
import dk.lantevik.opengl.GameState;
import dk.lantevik.garralin.GameConfig;
import dk.lantevik.garralin.R;
import dk.lantevik.garralin.GarraLinActivity;
import dk.lantevik.garralin.gui.views.MapBrowserSelectorActivity;

/** Main controller for showing all the main menu panels.
 *   Switches between the {@link GameViewManager} and the menu panels. */
public final class MainMenuController extends MessageHandler {

    /**
     * Receives back key presses through handleBack; each show or start method replaces it.
     */
    private Dismissable currentPanel;

    /**
     * Its background tint dims whatever lies beneath the menus; disableAds hides it while a level
     * plays and enableAds shows it again.
     */
    final ViewAnimator outerSwitcher;
    /**
     * Child indexes used here: 0 main menu, 1 pause menu, 2 race results, 3 boarder-cross results,
     * 4 play panel, 5 loading view, 6 submit, 7 campaign, 8 level info.
     */
    final ViewAnimator innerSwitcher;

    private PlayPanel playPanel;
    private LevelSelectScreen campaignPanel;
    private InfoPanel campaignInfoPanel;
    private MainMenu mainMenuPanel;
    private GameOverPanel gameOverBcPanel;
    private RaceGameOverPanel gameOverRacePanel;
    private SubmitPanel submitPanel;
    private PauseMenu ingameMenuPanel;
    private BackKeyHandler backKeyHandler;

    private final View rootView;

    public final GarraLinActivity activity;
    final GameViewManager gameController;
    private final AdControl adManager;
    /**
     * Set in the constructor and replaced by each startTransition; showIngameMenuIfStopped,
     * showLoadingScreen and startPendingLevel act on whichever switch is current.
     */
    private DeferredViewSwitch deferredSwitch;
    /**
     * Chooses where returnFromRun goes, and is passed to the boarder-cross result panel.
     */
    private boolean campaignMode;
    /**
     * Null in the full version, so every interstitial path checks it first.
     */
    private InterstitialScheduler interstitialAds;
    /**
     * Set when the splash is removed; onAdClosed shows no interstitial before that.
     */
    private boolean adsShownOnce;
    private LevelDefinition currentCampaign;

    public MainMenuController(View rootView, GarraLinActivity activity, GameViewManager gameController) {
        this.rootView = rootView;
        this.activity = activity;
        this.gameController = gameController;
        outerSwitcher = rootView.findViewById(R.id.mainOuterSwitcherAdless);
        innerSwitcher = rootView.findViewById(R.id.mainInnerSwitcherWithAds);

        // create all panels.
        gameOverBcPanel = new GameOverPanel(this, rootView.findViewById(R.id.view_gameover_bc));
        gameOverRacePanel = new RaceGameOverPanel(this, rootView.findViewById(R.id.view_gameover_race));
        submitPanel = new SubmitPanel(this, rootView.findViewById(R.id.view_submit));
        playPanel = new PlayPanel(this, rootView.findViewById(R.id.view_play));
        campaignPanel = new LevelSelectScreen(this, rootView.findViewById(R.id.view_campaign));
        campaignInfoPanel = new InfoPanel(this, rootView.findViewById(R.id.view_campaign_info));
        ingameMenuPanel = new PauseMenu(this, rootView.findViewById(R.id.menu_ingame));
        mainMenuPanel = new MainMenu(this, rootView.findViewById(R.id.view_menu_main));
        backKeyHandler = new BackKeyHandler(this);
        currentPanel = mainMenuPanel; // this is the default panel.
        // The second argument is true only in the free version.
        AdRegistry.create(activity, !ResourceUtil.fullVersion);
        this.adManager = AdRegistry.getInstance().getBannerAd();
        // Only the free version activates banners and interstitials, and it routes the large ad's
        // events back to onAdClosed.
        if (!ResourceUtil.fullVersion) {
            this.adManager.setActive(true);
            interstitialAds = new InterstitialScheduler(activity, this);
            AdRegistry.getInstance().getLargeAd().setAdListener(new AdCallbackHandler(this));
        }
        else
            interstitialAds = null;
        // A switch that is never executed, so that cancel, isFinished and setOnReady calls made
        // before any level starts have an object to act on.
        deferredSwitch = new DeferredViewSwitch(this, true);
        mainMenuPanel.refresh();
    }

    public final void awaitGameThread() throws InterruptedException {
        gameController.joinRenderThread();
    }

    /** Hides the splash view that initially covers the content of "mainOuterSwitcherAdless"
     *  and, unless the activity is paused, tries to show an interstitial ad. */
    public final void hideLoadingScreen() {
        // Same view as outerSwitcher, looked up again by its id.
        ViewAnimator switcher = rootView.findViewById(R.id.mainOuterSwitcherAdless);
        // After child 0 is removed, the remaining children shift down by one index.
        switcher.showNext();
        // remove the splash view
        switcher.removeViewAt(0);
        adsShownOnce = true;
        if (!activity.isPaused())
            maybeShowInterstitial(true);
    }

    /**
     * Does nothing unless a game is active; it pauses rendering and uses a lighter tint (alpha
     * 0x44 instead of 0xb0).
     */
    public final void showIngameMenu() {
        if (gameController.isActive()) {
            outerSwitcher.setBackgroundColor(0x44000000);
            gameController.pauseRendering();
            currentPanel = ingameMenuPanel;
            ingameMenuPanel.noOp();
            innerSwitcher.setDisplayedChild(1);
            enableAds();
        }
    }

    /**
     * Starts the score submission on child 6; unlike the other menus, it leaves ad visibility
     * unchanged.
     */
    public final void showSubmitPanel(int mapId, int score) {
        innerSwitcher.setDisplayedChild(6);
        outerSwitcher.setBackgroundColor(0xb0000000);
        currentPanel = submitPanel;
        submitPanel.show(mapId, score);
    }

    /**
     * Loads the map held in GameViewManager.defaultSkin into the play panel.
     */
    public final void showPlayPanel() {
        innerSwitcher.setDisplayedChild(4);
        outerSwitcher.setBackgroundColor(0xb0000000);
        currentPanel = playPanel;
        playPanel.showMap(GameViewManager.defaultSkin);
        enableAds();
    }

    /** Shows the campaign panel itself where the player selects a level to play. */
    public final void showCampaignPanel() {
        // Stops any running game before the level list is shown.
        gameController.stop();
        innerSwitcher.setDisplayedChild(7);
        outerSwitcher.setBackgroundColor(0xb0000000);
        currentPanel = campaignPanel;
        campaignPanel.refresh();
        enableAds();
    }

    /** Shows the level info screen, shown when a level is clicked, before it's launched. */
    public final void showCampaignInfo(LevelDefinition course) {
        innerSwitcher.setDisplayedChild(8);
        outerSwitcher.setBackgroundColor(0xb0000000);
        currentPanel = campaignInfoPanel;
        campaignInfoPanel.showLevel(course);
        gameController.stop();
        enableAds();
    }

    /**
     * Also clears campaignMode, so a later returnFromRun returns to the play panel.
     */
    public final void showMainMenu() {
        gameController.stop();
        mainMenuPanel.refresh();
        innerSwitcher.setDisplayedChild(0);
        currentPanel = mainMenuPanel;
        campaignMode = false;
        enableAds();
        // Only this menu also requests a fresh banner.
        adManager.refresh();
    }

    public final void showHelp() {
        activity.startActivity(new Intent(activity, HelpActivity.class));
    }

    /**
     * Campaign runs return to the level list, which stops the game itself; other runs stop the
     * game and reopen the play panel.
     */
    public final void returnFromRun() {
        if (campaignMode) {
            showCampaignPanel();
        }
        else {
            gameController.stop();
            showPlayPanel();
        }
    }

    /**
     * Puts the current switch into loading mode; if its wait is already over, the game resumes at
     * once. Back presses then go to backKeyHandler.
     */
    public final void startPendingLevel() {
        deferredSwitch.startLoading();
        currentPanel = backKeyHandler;
    }

    /** Called when starting a new level using some level selection panel. */
    public final void startCampaignLevel(Slope level, LevelDefinition record, boolean loadNew) {
        // dispatch reads campaignMode and currentCampaign when the run ends.
        campaignMode = true;
        currentCampaign = record;
        // When loadNew is false, the current panel stays as it is.
        if (loadNew)
            currentPanel = backKeyHandler;
        // The difficulty enum is passed as its ordinal, the int form that startRaceLevel also
        // takes.
        startLevel(level, record.course, record.difficulty.ordinal(), loadNew);
    }

    public final void startRaceLevel(Slope level, GameMode mode, int difficulty) {
        campaignMode = false;
        currentPanel = backKeyHandler;
        startLevel(level, mode, difficulty, true);
    }

    /**
     * Starts the game, then replaces the view switch; with loadNew the loading view stays up until
     * the render thread is joined.
     */
    private void startLevel(Slope level, GameMode mode, int difficulty, boolean loadNew) {
        gameController.startGame(level, mode, difficulty);
        startTransition(loadNew);
    }

    /**
     * Dims the backdrop and starts a game session for the level, returning its setup screen.
     */
    public final GameSetupScreen prepareLevelScreen(Slope level) {
        outerSwitcher.setBackgroundColor(0xb0000000);
        return gameController.startSession(level);
    }

    public final void restartRun() {
        currentPanel = backKeyHandler;
        gameController.restartGame();
        startTransition(true);
    }

    /**
     * Each transition gets a fresh switch, since startLoading and setOnReady act on whatever
     * deferredSwitch currently holds.
     */
    private void startTransition(boolean loading) {
        deferredSwitch.cancel();
        deferredSwitch = new DeferredViewSwitch(this, loading);
        deferredSwitch.execute(new Object[0]);
    }

    final void openHighscores() {
        activity.startActivity(new Intent(activity, HighscoresActivity.class));
    }

    final void openProfile() {
        activity.startActivity(new Intent(activity, ProfileActivity.class));
    }

    /**
     * Hides ads and resumes rendering of the level behind the pause menu; back presses then go to
     * backKeyHandler.
     */
    public final void leaveLevel() {
        currentPanel = backKeyHandler;
        disableAds();
        gameController.resumeRendering();
    }

    /**
     * Package-private so DeferredViewSwitch can hide ads once a level has loaded.
     */
    final void disableAds() {
        adManager.setActive(false);
        outerSwitcher.setVisibility(View.GONE);
    }

    /**
     * Used by the result panels and every menu except the submit panel and the loading views.
     */
    private void enableAds() {
        deferredSwitch.cancel(); // to avoid disabling ads because we're switching to a menu.
        adManager.setActive(true);
        outerSwitcher.setVisibility(View.VISIBLE);
    }

    /**
     * Delegates to the current panel; PlayPanel and SubmitPanel navigate away inside isDismissed
     * and return true.
     */
    public final boolean handleBack() {
        return currentPanel.isDismissed();
    }

    public final void openMapSelector() {
        // Started for a result with request code 0.
        activity.startActivityForResult(new Intent(activity, MapBrowserSelectorActivity.class), 0);
    }

    public final void openPreferences() {
        activity.startActivity(new Intent(activity, PreferenceActivity.class));
    }

    /**
     * Reopens the pause menu only when a game is active but not running and the current switch has
     * finished.
     */
    public final void showIngameMenuIfStopped() {
        if (gameController.isActive() && !gameController.isRunning() && deferredSwitch.isFinished())
            showIngameMenu();
    }

    /**
     * Shows the loading view; once a switch that is not in loading mode completes its wait, the
     * campaign panel opens, or opens at once if the wait is already done.
     */
    public final void showLoadingScreen() {
        outerSwitcher.setBackgroundColor(0xb0000000);
        innerSwitcher.setDisplayedChild(5);
        deferredSwitch.setOnReady(new ShowCampaignTask(this));
    }

    /**
     * Only item 0 is handled: it stops the game and opens the play panel, and other items are
     * ignored.
     */
    public final void onMenuAction(int menuItem) {
        switch (menuItem) {
            case 0:
                gameController.stop();
                showPlayPanel();
                break;
        }
    }

    /**
     * Same backdrop and child as showLoadingScreen, but with no follow-up action.
     */
    public final void showLoadingView() {
        outerSwitcher.setBackgroundColor(0xb0000000);
        innerSwitcher.setDisplayedChild(5);
    }

    /**
     * Only message type 0, a finished run, is handled; msg must be a GameConfig or the cast fails.
     */
    @Override
    public final void dispatch(int msgType, DispatchTarget msg) {
        final GameConfig config = (GameConfig) msg;
        switch (msgType) {
            case 0: {
                // they played one more game I guess...
                AppPrefs.incrementCounter("prefKeyNumberOfGamesPlayed");
                gameController.pause();
                outerSwitcher.setBackgroundColor(0xb0000000);
                // Boarder-cross and recorder runs share child 3 and get the campaign context,
                // races use child 2, and any other mode throws.
                switch (config.mode) {
                    case BoarderCross:
                    case BcRecorder:
                        innerSwitcher.setDisplayedChild(3);
                        gameOverBcPanel.showResult(config, campaignMode, currentCampaign);
                        currentPanel = gameOverBcPanel;
                        break;
                    case Race:
                        innerSwitcher.setDisplayedChild(2);
                        gameOverRacePanel.showResult(config);
                        currentPanel = gameOverRacePanel;
                        break;
                    default:
                        throw new IllegalStateException(config.mode.toString());
                }
                enableAds();
                // Passes false here, while hideLoadingScreen and onAdClosed pass true.
                maybeShowInterstitial(false);
                break;
            }
            default:
                throw new IllegalArgumentException("Unhandled: " + msgType);
        }
    }

    /**
     * Reached through AdCallbackHandler. It shows another interstitial only in the free version,
     * outside a game, after the splash is gone, and when none is showing.
     */
    public final void onAdClosed() {
        if (interstitialAds != null && !gameController.isActive() && adsShownOnce && !interstitialAds.isShown()) {
            maybeShowInterstitial(true);
        }
    }

    /**
     * Also requires GameState.isActive(); the pause flag goes to the scheduler unchanged.
     */
    private void maybeShowInterstitial(boolean pause) {
        if (interstitialAds != null && GameState.isActive())
            interstitialAds.showInterstitial(pause);
    }
}
