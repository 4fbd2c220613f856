// Stand-in for Google Play Games' AchievementsClient: no registry here serves it. Keeps the unlocked ids.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashSet;
import java.util.Set;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    /**
     * Shared by all clients and accounts.
     */
    public static final Set<String> unlocked = new LinkedHashSet<>();

    public Task<Intent> getAchievementsIntent() {
        return Task.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }

    public void unlock(String achievementId) {
        unlocked.add(achievementId);
    }
}
