/*
 * Fixed table of twenty campaign levels, each pairing one of the first five catalog maps with a
 * skill level, plus rules derived from best ranks stored in AppPrefs. A level is unlocked when it
 * is the first level, has a medal rank, or follows a level that has one. isCampaignComplete checks
 * medals on levels whose difficulty ordinal is above PROFESSIONAL_1's. Mode names come from a
 * resource array read in reverse order of the difficulty ordinal.
 */
package garralin.core;

import dk.lantevik.garralin.R;

public final class LevelDefinition {
    public final MapFile track;
    public final int index;
    public final SkillLevel difficulty;
    public final GameMode course;

    /**
     * Declared before LEVELS, so it is initialized to 0 first; each counter++ then gives the
     * entries indices 0 to 19 in array order, so LEVELS[i].index equals i.
     */
    private static int counter = 0;

    public static final LevelDefinition[] LEVELS = {
            new LevelDefinition(counter++, 0, SkillLevel.BEGINNER_3, GameMode.BoarderCross),
            new LevelDefinition(counter++, 1, SkillLevel.BEGINNER_3, GameMode.BoarderCross),
            new LevelDefinition(counter++, 2, SkillLevel.BEGINNER_3, GameMode.BoarderCross),
            new LevelDefinition(counter++, 3, SkillLevel.BEGINNER_3, GameMode.BoarderCross),
            new LevelDefinition(counter++, 4, SkillLevel.BEGINNER_3, GameMode.BoarderCross),
            new LevelDefinition(counter++, 0, SkillLevel.AMATEUR_2, GameMode.BoarderCross),
            new LevelDefinition(counter++, 1, SkillLevel.AMATEUR_2, GameMode.BoarderCross),
            new LevelDefinition(counter++, 2, SkillLevel.AMATEUR_2, GameMode.BoarderCross),
            new LevelDefinition(counter++, 3, SkillLevel.AMATEUR_2, GameMode.BoarderCross),
            new LevelDefinition(counter++, 4, SkillLevel.AMATEUR_2, GameMode.BoarderCross),
            new LevelDefinition(counter++, 0, SkillLevel.PROFESSIONAL_1, GameMode.BoarderCross),
            new LevelDefinition(counter++, 1, SkillLevel.PROFESSIONAL_1, GameMode.BoarderCross),
            new LevelDefinition(counter++, 2, SkillLevel.PROFESSIONAL_1, GameMode.BoarderCross),
            new LevelDefinition(counter++, 3, SkillLevel.PROFESSIONAL_1, GameMode.BoarderCross),
            new LevelDefinition(counter++, 4, SkillLevel.PROFESSIONAL_1, GameMode.BoarderCross),
            new LevelDefinition(counter++, 0, SkillLevel.CHAMPION_0, GameMode.BoarderCross),
            new LevelDefinition(counter++, 1, SkillLevel.CHAMPION_0, GameMode.BoarderCross),
            new LevelDefinition(counter++, 2, SkillLevel.CHAMPION_0, GameMode.BoarderCross),
            new LevelDefinition(counter++, 3, SkillLevel.CHAMPION_0, GameMode.BoarderCross),
            new LevelDefinition(counter++, 4, SkillLevel.CHAMPION_0, GameMode.BoarderCross),
    };

    public LevelDefinition(int index, int mapIndex, SkillLevel difficulty, GameMode course) {
        this.index = index;
        // Reads MapCatalog during class initialization, so the catalog must already hold maps at
        // indices 0 to 4.
        track = MapCatalog.maps.get(mapIndex);
        this.difficulty = difficulty;
        this.course = course;
    }

    public static boolean isCampaignComplete() {
        boolean flag = true;
        for (int i = 0; i < LEVELS.length; i++) {
            LevelDefinition levelDefinition = LEVELS[i];
            // Only levels whose difficulty ordinal is above PROFESSIONAL_1's are checked; any one
            // of them without a medal rank makes the result false.
            if (!isMedalRank(LEVELS[levelDefinition.index].getBestRank()) && LEVELS[i].difficulty.ordinal() > SkillLevel.PROFESSIONAL_1.ordinal()) {
                flag = false;
            }
        }

        return flag;
    }

    public final int getBestRank() {
        return AppPrefs.getInt(PositionKeys.positionKey(track.mapId, difficulty.ordinal()), -1);
    }

    public final boolean isUnlocked() {
        int i = index -1;
        // Short-circuiting keeps LEVELS[i] from being read for index 0, where i would be -1.
        return index == 0
                || isMedalRank(getBestRank())
                || isMedalRank(LEVELS[i].getBestRank());
    }

    private static boolean isMedalRank(int rank) {
        // Ranks 0 to 3 count as medals; -1, the value returned when no result is stored, does not.
        return rank >= 0 && rank < 4;
    }

    public final String getModeName() {
        String modes[] = ResourceUtil.getStringArray(R.array.boarder_cross_modes);
        // The array is read back to front: with four names, ordinal 0 picks modes[3] and ordinal 3
        // picks modes[0].
        return modes[modes.length - 1 - difficulty.ordinal()];
    }

    public static String getModeNameAt(int level) {
        String modes[] = ResourceUtil.getStringArray(R.array.boarder_cross_modes);
        return modes[modes.length - 1 - level];
    }

}
