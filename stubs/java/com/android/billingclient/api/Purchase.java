// Stand-in for Google Play Billing's Purchase, written for this project: a completed purchase of some products.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    static final int PURCHASED = 1;

    private final List<String> m_products;
    private final String m_token;
    final String m_type;

    Purchase(List<String> products, String token, String type) {
        m_products = products;
        m_token = token;
        m_type = type;
    }

    // Purchase state: the stand-in only makes completed purchases, none pending.
    public int c() {
        return PURCHASED;
    }

    public List<String> b() {
        return m_products;
    }

    public String d() {
        return m_token;
    }
}
