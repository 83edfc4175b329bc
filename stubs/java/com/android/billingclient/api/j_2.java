// Stand-in for Google Play Billing's product details, written for this project: id, type and one-time offer.
package com.android.billingclient.api;

public class j_2 {
    private final String m_id;
    private final String m_type;
    private final Offer m_offer;

    j_2(String id, String type, Offer offer) {
        m_id = id;
        m_type = type;
        m_offer = offer;
    }

    public Offer a() {
        return m_offer;
    }

    public String b() {
        return m_id;
    }

    public String c() {
        return m_type;
    }

    // The one-time purchase offer: price in micros and currency code.
    public static class Offer {
        private final long m_priceMicros;
        private final String m_currency;

        Offer(long priceMicros, String currency) {
            m_priceMicros = priceMicros;
            m_currency = currency;
        }

        public long a() {
            return m_priceMicros;
        }

        public String b() {
            return m_currency;
        }
    }
}
