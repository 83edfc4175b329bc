// Stand-in for Google Sign-In's GoogleSignInClient, written for this project: the sign-in
// screen is the Android account chooser.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class GoogleSignInClient {
    private final GoogleSignInOptions m_options;

    GoogleSignInClient(GoogleSignInOptions options) {
        m_options = options;
    }

    public Intent getSignInIntent() {
        GoogleSignIn.s_requested = m_options.getScopeArray();
        return AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"}, null, null, null, null);
    }

    /** Succeeds with the last signed-in account when it holds this client's scopes. */
    public Task<GoogleSignInAccount> silentSignIn() {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
            if (GoogleSignIn.hasPermissions(account, m_options.getScopeArray())) {
                source.setResult(account);
            } else {
                source.setException(new Exception("Sign-in required"));
            }
        });
        return source.getTask();
    }
}
