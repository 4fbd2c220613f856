// Stand-in for Google Play Games' Players: no registry here serves it.
package com.google.android.gms.games;

public interface Players {
    interface LoadPlayersResult {
        PlayerBuffer getPlayers();
    }
}
