// Stand-in for Firebase Remote Config: no registry here serves it. Holds no values (getLong answers 0) until a
// test calls setValueForTest; fetchAndActivate() completes at once.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private static final Map<String, Long> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public static void setValueForTest(String key, long value) {
        values.put(key, value);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Task.forResult(null);
    }

    /**
     * Always true; real answers false when nothing new was activated.
     */
    public Task<Boolean> fetchAndActivate() {
        return Task.forResult(true);
    }

    public long getLong(String key) {
        return values.getOrDefault(key, 0L);
    }
}
