// Stand-in for Google Play Games' Player: no registry here serves it.
package com.google.android.gms.games;

import android.net.Uri;

/**
 * Icon URI is always made up; Google's may be null.
 */
public class Player {
    private final String playerId;
    private final String displayName;

    public Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getIconImageUri() {
        return Uri.parse("content://games/players/" + playerId + "/icon");
    }
}
