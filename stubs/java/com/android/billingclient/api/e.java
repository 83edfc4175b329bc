// Stand-in for Google Play Billing's purchase flow parameters, written for this project: the products to buy.
package com.android.billingclient.api;

import java.util.List;

public class e {
    final List<b_2> m_products;

    private e(List<b_2> products) {
        m_products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private List<b_2> m_products = List.of();

        public Builder b(List<b_2> products) {
            m_products = products;
            return this;
        }

        /**
         * With no products set this builds params with an empty list, where Play Billing's builder
         * throws instead.
         */
        public e a() {
            return new e(m_products);
        }
    }

    // One product of the flow.
    public static class b_2 {
        final j_2 m_details;

        private b_2(j_2 details) {
            m_details = details;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private j_2 m_details;

            public Builder b(j_2 details) {
                m_details = details;
                return this;
            }

            public b_2 a() {
                return new b_2(m_details);
            }
        }
    }
}
