// Stand-in for Google Play Games' LeaderboardScore, written for this project: one ranked entry.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final long m_rank;
    private final String m_holder;
    private final long m_score;

    public LeaderboardScore(long rank, String holder, long score) {
        m_rank = rank;
        m_holder = holder;
        m_score = score;
    }

    public long getRank() {
        return m_rank;
    }

    public String getScoreHolderDisplayName() {
        return m_holder;
    }

    public String getDisplayScore() {
        return String.valueOf(m_score);
    }
}
