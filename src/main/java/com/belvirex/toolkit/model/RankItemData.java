package com.belvirex.toolkit.model;

/**
 * One leaderboard row as the native side reads it. A rank of -1 marks a failed request.
 */
public class RankItemData {
    public long rank;
    public String name;
    public String score;

    public RankItemData(long rank, String name, String score) {
        this.rank = rank;
        this.name = name;
        this.score = score;
    }
}
