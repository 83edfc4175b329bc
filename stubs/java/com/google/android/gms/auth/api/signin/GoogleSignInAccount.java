// Stand-in for Google Sign-In's GoogleSignInAccount, written for this project: the chosen
// Android account; its name is both the user id and the display name.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount {
    private final String m_name;
    final Set<Scope> m_scopes;

    GoogleSignInAccount(String name, Scope[] scopes) {
        m_name = name;
        m_scopes = new HashSet<>(Arrays.asList(scopes));
    }

    public String getId() {
        return m_name;
    }

    public String getDisplayName() {
        return m_name;
    }

    public boolean isExpired() {
        return false;
    }
}
