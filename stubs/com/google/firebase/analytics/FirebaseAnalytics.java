// Stand-in for Firebase Analytics: no registry here serves it. Logged events stay in events, in order.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    public static final List<Pair<String, Bundle>> events = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    /**
     * Names are not checked here, unlike Firebase.
     */
    public void logEvent(String name, Bundle params) {
        events.add(Pair.create(name, params));
    }
}
