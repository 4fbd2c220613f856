// Stand-in for Firebase Auth's PlayGamesAuthProvider: no registry here serves it.
package com.google.firebase.auth;

public class PlayGamesAuthProvider {
    public static AuthCredential getCredential(String serverAuthCode) {
        return new AuthCredential(serverAuthCode);
    }
}
