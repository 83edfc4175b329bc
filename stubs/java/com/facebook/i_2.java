// Stand-in for the Facebook SDK's callback manager, written for this project: takes the login screen's result
// (request code REQUEST_CODE only) and answers the callback that LoginManager registered on it.
package com.facebook;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.s_2;

/**
 * Unlike the Facebook SDK, which reads the result of its own login screen, this stub signs in the
 * account name returned by the Android account chooser, and reports an error when offline.
 */
public class i_2 {
    public static final int REQUEST_CODE = 0xFB00;

    /** Set by LoginManager.y. */
    public k_2<s_2> callback;

    public static class b_2 {
        public static i_2 a() {
            return new i_2();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        k_2<s_2> cb = callback;
        if (cb == null) {
            return true;
        }
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        Handler main = new Handler(Looper.getMainLooper());
        if (resultCode == Activity.RESULT_CANCELED) {
            main.post(cb::onCancel);
        } else if (resultCode != Activity.RESULT_OK || name == null) {
            main.post(() -> cb.onError(new FacebookException("no account chosen")));
        } else if (!stubs.Network.isConnected()) {
            main.post(() -> cb.onError(new FacebookException("no network")));
        } else {
            main.post(() -> {
                AccessToken.s_current = new AccessToken(name, System.currentTimeMillis() + AccessToken.LIFETIME_MS);
                Profile.s_current = new Profile(name);
                cb.onSuccess(new s_2(AccessToken.s_current));
            });
        }
        return true;
    }
}
