// Stand-in for Firebase Remote Config's settings (FirebaseRemoteConfigSettings): no registry here serves it.
package config;

public class FetchSettings {
    public static class Builder {
        public Builder setMinimumFetchInterval(long seconds) {
            return this;
        }

        public FetchSettings build() {
            return new FetchSettings();
        }
    }
}
