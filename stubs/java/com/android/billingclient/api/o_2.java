// Stand-in for Google Play Billing's product details query, written for this project: the products asked for.
package com.android.billingclient.api;

import java.util.List;

public class o_2 {
    final List<b_2> m_products;

    private o_2(List<b_2> products) {
        m_products = products;
    }

    public static a_2 a() {
        return new a_2();
    }

    public static class a_2 {
        private List<b_2> m_products = List.of();

        /**
         * An empty list, or one mixing product types, is accepted here; Play Billing's query
         * parameters reject both.
         */
        public a_2 b(List<b_2> products) {
            m_products = products;
            return this;
        }

        public o_2 a() {
            return new o_2(m_products);
        }
    }

    // One product asked for: id and type.
    public static class b_2 {
        final String m_id;
        final String m_type;

        private b_2(String id, String type) {
            m_id = id;
            m_type = type;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private String m_id;
            private String m_type;

            public Builder b(String id) {
                m_id = id;
                return this;
            }

            public Builder c(String type) {
                m_type = type;
                return this;
            }

            public b_2 a() {
                return new b_2(m_id, m_type);
            }
        }
    }
}
