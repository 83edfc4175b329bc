// Stand-in for Google Play Billing's query parameters for owned purchases, written for this project: the product type.
package com.android.billingclient.api;

public class q_2 {
    final String m_type;

    private q_2(String type) {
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

        public q_2 a() {
            return new q_2(m_type);
        }
    }
}
