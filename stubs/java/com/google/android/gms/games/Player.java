// Stand-in for Google Play Games' Player, written for this project: the signed-in player.
package com.google.android.gms.games;

public class Player {
    private final String m_name;

    Player(String name) {
        m_name = name;
    }

    public String getDisplayName() {
        return m_name;
    }
}
