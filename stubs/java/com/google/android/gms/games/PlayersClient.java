// Stand-in for Google Play Games' PlayersClient, written for this project: loads the signed-in
// account's player.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class PlayersClient {
    private final String m_name;

    PlayersClient(String name) {
        m_name = name;
    }

    public Task<Player> getCurrentPlayer() {
        return Games.call(() -> new Player(m_name));
    }
}
