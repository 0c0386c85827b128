package garralin.core;

/**
 * Ranks returned for a submitted score, from 0 to 10 where higher is better: bestRank for the
 * player's best score on the map, lastRank for the score just submitted.
 */
public final class SubmitResult {
    public final int bestRank;
    public final int lastRank;

    public SubmitResult(int bestRank, int lastRank) {
        this.bestRank = bestRank;
        this.lastRank = lastRank;
    }
}
