// Stand-in for Google Sign-In's GoogleSignInClient: no registry here serves it.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Silent sign-in works only after an in-process sign-in, unlike Google's.
 */
public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.account == null) {
            return Task.forException(new ApiException(4, "sign-in required"));
        }
        return Task.forResult(GoogleSignIn.account);
    }

    public Task<Void> signOut() {
        GoogleSignIn.account = null;
        return Task.forResult(null);
    }
}
