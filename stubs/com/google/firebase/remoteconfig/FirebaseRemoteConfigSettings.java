// Stand-in for Firebase Remote Config's settings (FirebaseRemoteConfigSettings): no registry here serves it.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public static class Builder {
        /**
         * Interval is ignored here.
         */
        public Builder setMinimumFetchInterval(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
