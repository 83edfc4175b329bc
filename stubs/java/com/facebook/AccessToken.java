// Stand-in for the Facebook SDK's AccessToken, written for this project: the token of the account last chosen
// on the login screen (the Android account chooser); the user id is the account name.
package com.facebook;

public class AccessToken {
    static final long LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    static AccessToken s_current;

    private final String m_userId;
    private final long m_expiresAt;

    AccessToken(String userId, long expiresAt) {
        m_userId = userId;
        m_expiresAt = expiresAt;
    }

    public static AccessToken c() {
        return s_current;
    }

    public boolean n() {
        return System.currentTimeMillis() >= m_expiresAt;
    }

    public String m() {
        return m_userId;
    }
}
