// Stand-in for Google Sign-In's GoogleSignInResult, written for this project: built from the
// account chooser's result; an account name there signs that account in, no data fails.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

public class GoogleSignInResult {
    private final GoogleSignInAccount m_account;

    public GoogleSignInResult(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        m_account = name == null || name.isEmpty() ? null : GoogleSignIn.signIn(name, GoogleSignIn.s_requested);
    }

    public boolean isSuccess() {
        return m_account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return m_account;
    }
}
