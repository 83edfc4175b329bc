// Stand-in for Google Sign-In's Auth entry point, written for this project: reads the result
// of the sign-in screen (the Android account chooser).
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public final class Auth {
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static final class SignInApi {
        /** A result carrying AccountManager.KEY_ACCOUNT_NAME signs that account in. */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return new GoogleSignInResult(data);
        }
    }
}
