// Stand-in for Google Play Billing's consume parameters, written for this project: the purchase token.
package com.android.billingclient.api;

public class g_2 {
    final String m_token;

    private g_2(String token) {
        m_token = token;
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String m_token;

        public Builder b(String token) {
            m_token = token;
            return this;
        }

        public g_2 a() {
            return new g_2(m_token);
        }
    }
}
