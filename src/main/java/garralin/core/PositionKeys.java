package garralin.core;

/**
 * Builds the preference key of the best campaign rank on a map at one difficulty.
 */
public final class PositionKeys {

    private PositionKeys() {
    }

    public static String positionKey(int mapId, int difficultyOrdinal) {
        return "position_" + mapId + "_" + difficultyOrdinal;
    }
}
