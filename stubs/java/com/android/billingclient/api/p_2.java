// Stand-in for Google Play Billing's query parameters for purchase history, written for this project: the product type.
package com.android.billingclient.api;

public class p_2 {
    final String m_type;

    private p_2(String type) {
        m_type = type;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private String m_type;

        public Builder b(String type) {
            m_type = type;
            return this;
        }

        public p_2 a() {
            return new p_2(m_type);
        }
    }
}
