// Stand-in for Firebase Auth's AuthCredential: no registry here serves it.
package com.google.firebase.auth;

public class AuthCredential {
    final String token;

    AuthCredential(String token) {
        this.token = token;
    }
}
