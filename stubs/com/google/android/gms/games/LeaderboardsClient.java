// Stand-in for Google Play Games' LeaderboardsClient: no registry here serves it. Keeps each board's best score.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final Map<String, Long> scores = new HashMap<>();

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Task.forResult(new Intent(ACTION_SHOW_LEADERBOARD));
    }

    public void submitScore(String leaderboardId, long score) {
        // Higher always wins here; real boards may prefer lower.
        scores.merge(leaderboardId, score, Math::max);
    }
}
