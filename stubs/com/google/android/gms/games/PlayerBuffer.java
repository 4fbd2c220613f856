// Stand-in for Google Play Games' PlayerBuffer: no registry here serves it.
package com.google.android.gms.games;

import java.util.ArrayList;
import java.util.List;

public class PlayerBuffer {
    private final List<Player> players = new ArrayList<>();

    public PlayerBuffer(List<Player> players) {
        this.players.addAll(players);
    }

    public int getCount() {
        return players.size();
    }

    public Player get(int index) {
        return players.get(index);
    }

    public void release() {
        players.clear();
    }
}
