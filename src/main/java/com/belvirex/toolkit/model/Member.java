/*
 * Holds one group member's name and score; toMap copies both into a new map keyed by the field
 * names, with score boxed as an Integer.
 */
package com.belvirex.toolkit.model;

import java.util.HashMap;
import java.util.Map;

public class Member {
    public String name;
    public int score;

    // Needed by the database when it reads a Member back.
    public Member() {
    }

    public Member(String name, int score) {
        this.name = name;
        this.score = score;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("name", name);
        result.put("score", score);
        return result;
    }
}
