// Stand-in for Google Sign-In's GoogleSignIn, written for this project: keeps the last
// signed-in account for the process.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;

public final class GoogleSignIn {
    private static GoogleSignInAccount s_last;
    /** Scopes asked for by the last sign-in screen started; an account chosen there gets them. */
    static Scope[] s_requested = new Scope[0];

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return s_last;
    }

    /** Signs the account in with the given scopes granted (the sign-in screen's result, or a test's own call). */
    public static synchronized GoogleSignInAccount signIn(String name, Scope... scopes) {
        s_last = new GoogleSignInAccount(name, scopes);
        return s_last;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && account.m_scopes.containsAll(Arrays.asList(scopes));
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }
}
