package com.belvirex.toolkit.model;

/**
 * One member of a match group: key is the member's id in the database.
 */
public class MatchItemData {
    public String key;
    public int type;
    public String name;
    public int score;

    public MatchItemData(String key, int type, String name, int score) {
        this.key = key;
        this.type = type;
        this.name = name;
        this.score = score;
    }
}
