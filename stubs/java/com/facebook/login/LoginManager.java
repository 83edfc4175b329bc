// Stand-in for the Facebook SDK's LoginManager, written for this project: the login screen is the Android
// account chooser, started for result with i_2.REQUEST_CODE; the callback manager then answers the callback.
package com.facebook.login;

import android.accounts.AccountManager;
import android.app.Activity;

import com.facebook.i_2;
import com.facebook.k_2;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager m() {
        return INSTANCE;
    }

    public void y(i_2 callbackManager, k_2<s_2> callback) {
        callbackManager.callback = callback;
    }

    // Only public_profile is asked for, which every account grants.
    public void p(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(
                AccountManager.newChooseAccountIntent(null, null, null, null, null, null, null), i_2.REQUEST_CODE);
    }
}
