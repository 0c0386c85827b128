// Stand-in for the online leaderboard (sign-in and score service), which can't be had here: it keeps
// and ranks the scores submitted in this process.
package com.scoreloop.android.coreui;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import garralin.core.ScoreListener;
import garralin.core.SubmitResult;

/**
 * Stand-in for the online leaderboard (sign-in and score service), which can't be had here. It
 * keeps the scores submitted per map for the life of the process and ranks each new score among
 * them: lower scores are better, and a rank from 0 to 10 is the share of the map's scores that the
 * score equals or beats. It answers on the UI thread, and fails while set unreachable.
 */
public final class ScoreService {
    private static final Map<Integer, List<Entry>> scores = new TreeMap<Integer, List<Entry>>();
    private static boolean reachable = true;
    private static String player;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Signs the player in. */
    public ScoreService(String playerId) {
        player = playerId;
    }

    /** For tests: whether the service can be reached. */
    public static void setReachable(boolean canReach) {
        reachable = canReach;
    }

    public void submitScore(int score, int mapId, final ScoreListener listener) {
        if (!reachable) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure();
                }
            });
            return;
        }
        final SubmitResult result;
        synchronized (scores) {
            List<Entry> list = scores.get(mapId);
            if (list == null) {
                list = new ArrayList<Entry>();
                scores.put(mapId, list);
            }
            list.add(new Entry(player, score));
            int best = score;
            for (Entry e : list)
                if (e.player.equals(player) && e.score < best)
                    best = e.score;
            result = new SubmitResult(rank(list, best), rank(list, score));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
    }

    private static int rank(List<Entry> list, int score) {
        int better = 0;
        for (Entry e : list)
            if (e.score < score)
                better++;
        return 10 * (list.size() - better) / list.size();
    }

    static String getPlayer() {
        return player;
    }

    /** One line per map, its scores best first. */
    static String describe() {
        StringBuilder text = new StringBuilder();
        synchronized (scores) {
            for (Map.Entry<Integer, List<Entry>> map : scores.entrySet()) {
                List<Entry> list = new ArrayList<Entry>(map.getValue());
                list.sort((a, b) -> Integer.compare(a.score, b.score));
                text.append("Map ").append(map.getKey()).append(':');
                for (Entry e : list)
                    text.append("  ").append(e.score).append(" (").append(e.player).append(')');
                text.append('\n');
            }
        }
        return text.length() == 0 ? "No scores yet" : text.toString();
    }

    private static final class Entry {
        final String player;
        final int score;

        Entry(String player, int score) {
            this.player = player;
            this.score = score;
        }
    }
}
