// Stand-in for Firebase Auth: no registry here serves it. Any credential signs in; the uid comes from its token.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private String uid;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /**
     * Result is the uid, not an AuthResult.
     */
    public Task<Object> signInWithCredential(AuthCredential credential) {
        uid = "uid-" + Integer.toHexString(String.valueOf(credential.token).hashCode());
        return Task.forResult(uid);
    }

    public String getUid() {
        return uid;
    }
}
