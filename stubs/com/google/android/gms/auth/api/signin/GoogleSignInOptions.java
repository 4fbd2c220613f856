// Stand-in for Google Sign-In's GoogleSignInOptions: no registry here serves it.
package com.google.android.gms.auth.api.signin;

/**
 * Builder drops both arguments, which Google's builder keeps.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestServerAuthCode(String serverClientId) {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
