// Stand-in for Google Sign-In's GoogleSignIn: no registry here serves it. A sign-in result Intent
// carries the account id as extra EXTRA_ACCOUNT_ID, which also serves as its name; without it sign-in fails.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String EXTRA_ACCOUNT_ID = "account_id";
    static GoogleSignInAccount account;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        if (id == null) {
            return Task.forException(new ApiException(12501, "sign-in cancelled"));
        }
        // Display name repeats the id here; real accounts carry the profile name.
        account = new GoogleSignInAccount(id, id);
        return Task.forResult(account);
    }
}
