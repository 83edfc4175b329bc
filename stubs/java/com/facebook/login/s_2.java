// Stand-in for the Facebook SDK's login result, written for this project: the new access token.
package com.facebook.login;

import com.facebook.AccessToken;

public class s_2 {
    private final AccessToken m_token;

    public s_2(AccessToken token) {
        m_token = token;
    }

    public AccessToken a() {
        return m_token;
    }
}
