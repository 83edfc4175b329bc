// Stand-in for Google Play Billing's client, written for this project: connects at once, lists each
// requested product and answers purchases unpaid (USER_CANCELED) unless a test marks a product paid with
// setPaidForTest; a paid product then arrives as a PURCHASED purchase that can be consumed once.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class b_2 {
    // What the Play account holds for the process: products a test marked paid (with their offers),
    // purchases not yet consumed (by token), and every purchase made.
    private static final Map<String, j_2.Offer> PAID = new LinkedHashMap<>();
    private static final Map<String, Purchase> OWNED = new LinkedHashMap<>();
    private static final List<PurchaseHistoryRecord> HISTORY = new ArrayList<>();

    private final n_2 m_listener;
    private boolean m_ready;

    private b_2(n_2 listener) {
        m_listener = listener;
    }

    /** The test's own purchase: from now on buying productId is paid, at this price. */
    public static void setPaidForTest(String productId, long priceMicros, String currency) {
        PAID.put(productId, new j_2.Offer(priceMicros, currency));
    }

    public static Builder e(Context context) {
        return new Builder();
    }

    public static class Builder {
        private n_2 m_listener;

        // Pending purchases allowed: none is ever pending here.
        public Builder b() {
            return this;
        }

        public Builder c(n_2 listener) {
            m_listener = listener;
            return this;
        }

        public b_2 a() {
            return new b_2(m_listener);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // Answer for a call that needs the Play servers.
    private int code() {
        return !m_ready ? f_2.SERVICE_DISCONNECTED : stubs.Network.isConnected() ? f_2.OK : f_2.NETWORK_ERROR;
    }

    public void l(d_2 listener) {
        post(() -> {
            m_ready = true;
            listener.onBillingSetupFinished(new f_2(f_2.OK));
        });
    }

    public boolean c() {
        return m_ready;
    }

    public void b() {
        m_ready = false;
    }

    public void f(o_2 params, k_2 listener) {
        int code = code();
        List<j_2> list = new ArrayList<>();
        if (code == f_2.OK) {
            for (o_2.b_2 p : params.m_products) {
                j_2.Offer offer = PAID.get(p.m_id);
                list.add(new j_2(p.m_id, p.m_type, offer != null ? offer : new j_2.Offer(0, "USD")));
            }
        }
        post(() -> listener.onProductDetailsResponse(new f_2(code), list));
    }

    public f_2 d(Activity activity, e params) {
        int code = code();
        if (code != f_2.OK) {
            return new f_2(code);
        }
        List<String> ids = new ArrayList<>();
        String type = null;
        for (e.b_2 p : params.m_products) {
            ids.add(p.m_details.b());
            type = p.m_details.c();
        }
        if (PAID.keySet().containsAll(ids)) {
            Purchase purchase = new Purchase(ids, UUID.randomUUID().toString(), type);
            OWNED.put(purchase.d(), purchase);
            HISTORY.add(new PurchaseHistoryRecord(purchase));
            post(() -> m_listener.onPurchasesUpdated(new f_2(f_2.OK), List.of(purchase)));
        } else {
            post(() -> m_listener.onPurchasesUpdated(new f_2(f_2.USER_CANCELED), null));
        }
        return new f_2(f_2.OK);
    }

    public void a(g_2 params, h_2 listener) {
        int code = code();
        int result = code == f_2.OK && OWNED.remove(params.m_token) == null ? f_2.ITEM_NOT_OWNED : code;
        post(() -> listener.onConsumeResponse(new f_2(result), params.m_token));
    }

    public void i(q_2 params, m_2 listener) {
        int code = code();
        List<Purchase> list = new ArrayList<>();
        if (code == f_2.OK) {
            for (Purchase p : OWNED.values()) {
                if (p.m_type.equals(params.m_type)) list.add(p);
            }
        }
        post(() -> listener.onQueryPurchasesResponse(new f_2(code), list));
    }

    public void g(p_2 params, l_2 listener) {
        int code = code();
        List<PurchaseHistoryRecord> list = new ArrayList<>();
        if (code == f_2.OK) {
            for (PurchaseHistoryRecord r : HISTORY) {
                if (r.m_purchase.m_type.equals(params.m_type)) list.add(r);
            }
        }
        post(() -> listener.onPurchaseHistoryResponse(new f_2(code), list));
    }
}
