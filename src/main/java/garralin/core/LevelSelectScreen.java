/*
 * Campaign level grid whose twenty buttons map one to one onto LevelDefinition.LEVELS by position.
 * refresh sets each button's enabled state, number and badge from stored ranks, and a click opens
 * that level's info panel through the navigator. The static badge helpers are shared with
 * InfoPanel and GameOverPanel, so all three show the same medal for a given rank.
 */
package garralin.core;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import dk.lantevik.gui.Dismissable;
import dk.lantevik.garralin.R;

public final class LevelSelectScreen implements View.OnClickListener, Dismissable {
    private final MainMenuController navigator;
    private final View root;
    /**
     * Position i holds the button for LEVELS[i], so this array must keep the same length and order
     * as LEVELS.
     */
    private static final int[] levelButtonIds = new int[]{
            R.id.level_1,
            R.id.level_2,
            R.id.level_3,
            R.id.level_4,
            R.id.level_5,
            R.id.level_6,
            R.id.level_7,
            R.id.level_8,
            R.id.level_9,
            R.id.level_10,
            R.id.level_11,
            R.id.level_12,
            R.id.level_13,
            R.id.level_14,
            R.id.level_15,
            R.id.level_16,
            R.id.level_17,
            R.id.level_18,
            R.id.level_19,
            R.id.level_20
    };

    /**
     * Reverse lookup from button id to level index, built once in the static block below.
     */
    private static final SparseIntArray buttonIndexById = new SparseIntArray();

    static {
        for (int i = 0; i < levelButtonIds.length; i++) {
            buttonIndexById.put(levelButtonIds[i], i);
        }
    }

    public LevelSelectScreen(MainMenuController navigator, View root) {
        this.navigator = navigator;
        this.root = root;
        this.root.findViewById(R.id.btnCmpBack).setOnClickListener(this);
        ViewStyler.setButtonListener((ViewGroup) this.root.findViewById(R.id.cmpTable), this);
    }

    @Override
    public final void onClick(View view) {
        SoundEffects.playNoLoop(SoundEffects.buttonSound);
        int id = view.getId();
        switch (id) {
            default:
                // Any id other than the back button must be a level button; the -1 default catches
                // an unknown id, which then throws.
                int levelIndex = buttonIndexById.get(id, -1);
                if (levelIndex < 0) {
                    throw new IllegalStateException("id: " + id);
                }
                LevelDefinition level = LevelDefinition.LEVELS[levelIndex];
                navigator.showCampaignInfo(level);
                break;

            case R.id.btnCmpBack:
                navigator.showMainMenu();
                break;
        }
    }

    public final void refresh() {
        for (LevelDefinition level : LevelDefinition.LEVELS) {
            Button button = root.findViewById(levelButtonIds[level.index]);
            button.setEnabled(level.isUnlocked());
            // A locked level shows no number, only the locked badge.
            button.setText(level.isUnlocked() ? (level.index + 1) + "" : "");
            button.setBackgroundResource(getBadgeResource(level));
        }
    }

    public static int getBadgeResource(LevelDefinition level) {
        return getBadgeResourceFor(level, level.getBestRank());
    }

    public static int getBadgeResourceFor(LevelDefinition level, int rank) {
        int resource;
        // Ranks 1 to 3 select a medal; any other rank, including -1 for no stored result, falls
        // back to the unlocked or locked badge.
        switch (rank) {
            case 1:
                resource = R.drawable.btn_level_medal_gold;
                break;

            case 2:
                resource = R.drawable.btn_level_medal_silver;
                break;

            case 3:
                resource = R.drawable.btn_level_medal_bronze;
                break;

            default:
                resource = level.isUnlocked() ? R.drawable.btn_level_newunlocked : R.drawable.btn_level_locked;
                break;
        }
        return resource;
    }

    @Override
    public final boolean isDismissed() {
        // Back returns to the main menu, the same as the back button.
        SoundEffects.playNoLoop(SoundEffects.buttonSound);
        navigator.showMainMenu();
        return true;
    }
}
