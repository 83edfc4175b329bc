// Stand-in for Google Play Games' LeaderboardsClient, written for this project: in-memory
// leaderboards for the process holding each player's best score (counted for every time span),
// ranked 1..n by score descending (ties by player name).
package com.google.android.gms.games;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient {
    /** Page direction the caller passes for the page before the loaded entries; others mean the next page. */
    private static final int PAGE_PREV = 1;
    /** Leaderboard id -> player -> best score; touched only on the main looper. */
    private static final Map<String, Map<String, Long>> s_best = new HashMap<>();

    private final String m_player;

    LeaderboardsClient(String player) {
        m_player = player;
    }

    public static class LeaderboardScores {
        private final LeaderboardScoreBuffer m_scores;

        LeaderboardScores(LeaderboardScoreBuffer scores) {
            m_scores = scores;
        }

        public LeaderboardScoreBuffer getScores() {
            return m_scores;
        }
    }

    public void submitScore(String leaderboardId, long score) {
        new Handler(Looper.getMainLooper()).post(() ->
                s_best.computeIfAbsent(leaderboardId, k -> new HashMap<>()).merge(m_player, score, Math::max));
    }

    public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores(String leaderboardId, int span, int collection, int maxResults, boolean forceReload) {
        return Games.call(() -> {
            List<LeaderboardScore> all = standings(leaderboardId);
            int start = Math.max(0, Math.min(indexOf(all) - maxResults / 2, all.size() - maxResults));
            return page(leaderboardId, all.subList(start, Math.min(all.size(), start + maxResults)));
        });
    }

    /** Answers the buffer's entries with the page before (prepended) or after (appended) them. */
    public Task<AnnotatedData<LeaderboardScores>> loadMoreScores(LeaderboardScoreBuffer buffer, int maxResults, int pageDirection) {
        return Games.call(() -> {
            List<LeaderboardScore> all = standings(buffer.leaderboardId);
            List<LeaderboardScore> list = new ArrayList<>(buffer.scores);
            if (pageDirection == PAGE_PREV) {
                int start = list.isEmpty() ? 0 : (int) list.get(0).getRank() - 1;
                list.addAll(0, all.subList(Math.max(0, start - maxResults), start));
            } else {
                int end = list.isEmpty() ? 0 : (int) list.get(list.size() - 1).getRank();
                list.addAll(all.subList(end, Math.min(all.size(), end + maxResults)));
            }
            return page(buffer.leaderboardId, list);
        });
    }

    /** The data is null when the player has no score there. */
    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int span, int collection) {
        return Games.call(() -> {
            List<LeaderboardScore> all = standings(leaderboardId);
            int i = indexOf(all);
            return new AnnotatedData<>(i < 0 ? null : all.get(i));
        });
    }

    private static AnnotatedData<LeaderboardScores> page(String leaderboardId, List<LeaderboardScore> scores) {
        return new AnnotatedData<>(new LeaderboardScores(new LeaderboardScoreBuffer(leaderboardId, new ArrayList<>(scores))));
    }

    private static List<LeaderboardScore> standings(String leaderboardId) {
        List<Map.Entry<String, Long>> entries = new ArrayList<>(s_best.getOrDefault(leaderboardId, new HashMap<>()).entrySet());
        entries.sort((a, b) -> a.getValue().equals(b.getValue()) ? a.getKey().compareTo(b.getKey()) : Long.compare(b.getValue(), a.getValue()));
        List<LeaderboardScore> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : entries) {
            list.add(new LeaderboardScore(list.size() + 1, e.getKey(), e.getValue()));
        }
        return list;
    }

    private int indexOf(List<LeaderboardScore> all) {
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getScoreHolderDisplayName().equals(m_player)) {
                return i;
            }
        }
        return -1;
    }
}
