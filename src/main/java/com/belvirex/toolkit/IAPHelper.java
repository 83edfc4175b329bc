/*
 * Sells and delivers in-app products through the client held in m_billingClient, and reports every
 * outcome to FunctionLibrary. A purchase request stores its SKU in m_tmpSkuName. If no client
 * exists, connect builds one and waits for setup, loads details for a fixed list of product IDs
 * into m_productDetailsList, re-checks owned purchases and then calls purchase_, which launches
 * the flow for the stored SKU. On success, onPurchasesUpdated and queryPurchasesAsync pass each
 * purchase to handlePurchase, which consumes it and reports delivery and revenue. The client and
 * the details list are shared state that onDestroy clears.
 */
package com.belvirex.toolkit;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.j_2;
import com.android.billingclient.api.k_2;
import com.android.billingclient.api.l_2;
import com.android.billingclient.api.m_2;
import com.android.billingclient.api.n_2;
import com.android.billingclient.api.o_2;
import com.android.billingclient.api.p_2;
import com.android.billingclient.api.q_2;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;

/**
 * Passed to the client builder through c(this), so onPurchasesUpdated below receives the results
 * of flows launched by purchase_.
 */
public class IAPHelper implements n_2 {

    /**
     * Holds the details from the last successful product query, replaced wholesale on each
     * response. purchase_ and the consume callback search it by ID. It is empty until the first
     * query succeeds, and purchase_ finds nothing to launch while it is empty.
     */
    private List<j_2> m_productDetailsList;
    private b_2 m_billingClient = null;
    /**
     * Counts reconnect attempts made from onBillingServiceDisconnected. It is only ever
     * incremented, so this object retries at most MAX_RELOAD_TIMES (3) times in its life.
     */
    private int m_reloadTimes = 0;
    private final int MAX_RELOAD_TIMES = 3;
    /**
     * The SKU waiting for purchase_ to launch it; an empty string means nothing is pending. It is
     * cleared just before a flow launches, so one request launches once, and it is also cleared
     * when no client could be built.
     */
    private String m_tmpSkuName;

    public IAPHelper() {
        m_productDetailsList = new ArrayList<j_2>();
        m_tmpSkuName = "";
    }

    /**
     * Builds the client only while m_billingClient is null, but calls l with the setup callbacks
     * on every call. The catch leaves m_billingClient null if building throws or FunctionLibrary
     * has no activity.
     */
    public void connect() {
        if (m_billingClient == null) {
            try {
                AppActivity currentActivity = FunctionLibrary.getAppActivity();
                if (currentActivity != null) {
                    m_billingClient = b_2.e(currentActivity).b()
                            .c(this).a();
                }
            }
            catch (Exception e) {}
        }
        // Without a client nothing can launch, so a pending purchase is dropped here rather than
        // left to fire on a later connect.
        if (m_billingClient == null) {
            m_tmpSkuName = "";
            return;
        }
        try {
            m_billingClient.l(new d_2() {
                @Override
                public void onBillingSetupFinished(f_2 billingResult) {
                    // 0 = OK
                    if (billingResult.b() == 0) {
                        // Setup codes other than 0 do nothing here, so a pending SKU stays in
                        // m_tmpSkuName until a later setup succeeds.
                        try {
                            o_2.a_2 queryBuilder = o_2.a();
                            // Each entry pairs a product ID with type "inapp", and the query
                            // covers these 38 IDs. Only IDs listed here can be found by purchase_
                            // or priced in the consume callback.
                            o_2.b_2 product_0 = o_2.b_2.a().b("remove_ad").c("inapp").a();
                            o_2.b_2 product_1= o_2.b_2.a().b("sku_popular_pack").c("inapp").a();
                            o_2.b_2 product_2 = o_2.b_2.a().b("sku_beginner_pack").c("inapp").a();
                            o_2.b_2 product_3 = o_2.b_2.a().b("sku_best_back").c("inapp").a();
                            o_2.b_2 product_4 = o_2.b_2.a().b("sku_superior_pack").c("inapp").a();
                            o_2.b_2 product_5 = o_2.b_2.a().b("sku_1_gold").c("inapp").a();
                            o_2.b_2 product_6 = o_2.b_2.a().b("sku_2_gold").c("inapp").a();
                            o_2.b_2 product_7 = o_2.b_2.a().b("sku_3_gold").c("inapp").a();
                            o_2.b_2 product_8 = o_2.b_2.a().b("sku_4_gold").c("inapp").a();
                            o_2.b_2 product_9 = o_2.b_2.a().b("sku_5_gold").c("inapp").a();
                            o_2.b_2 product_10 = o_2.b_2.a().b("sku_6_gold").c("inapp").a();
                            o_2.b_2 product_11 = o_2.b_2.a().b("sku_lives").c("inapp").a();
                            o_2.b_2 product_12 = o_2.b_2.a().b("sku_halloween_pack").c("inapp").a();
                            o_2.b_2 product_13 = o_2.b_2.a().b("sku_thanksgiving_pack").c("inapp").a();
                            o_2.b_2 product_14 = o_2.b_2.a().b("sku_christmas_pack").c("inapp").a();
                            o_2.b_2 product_15 = o_2.b_2.a().b("sku_valentine_pack").c("inapp").a();
                            o_2.b_2 product_16 = o_2.b_2.a().b("sku_easter_pack").c("inapp").a();
                            o_2.b_2 product_17 = o_2.b_2.a().b("championship_league_pack").c("inapp").a();
                            o_2.b_2 product_18 = o_2.b_2.a().b("sku_summer_pack").c("inapp").a();
                            o_2.b_2 product_19 = o_2.b_2.a().b("sku_new_starter_pack").c("inapp").a();
                            o_2.b_2 product_20 = o_2.b_2.a().b("sku_treasure_planet").c("inapp").a();
                            o_2.b_2 product_21 = o_2.b_2.a().b("sku_1_offer").c("inapp").a();
                            o_2.b_2 product_22 = o_2.b_2.a().b("sku_2_offer").c("inapp").a();
                            o_2.b_2 product_23 = o_2.b_2.a().b("sku_3_offer").c("inapp").a();
                            o_2.b_2 product_24 = o_2.b_2.a().b("sku_4_offer").c("inapp").a();
                            o_2.b_2 product_25 = o_2.b_2.a().b("sku_5_offer").c("inapp").a();
                            o_2.b_2 product_26 = o_2.b_2.a().b("sku_6_offer").c("inapp").a();
                            o_2.b_2 product_27 = o_2.b_2.a().b("sku_7_offer").c("inapp").a();
                            o_2.b_2 product_28 = o_2.b_2.a().b("sku_easter_party").c("inapp").a();
                            o_2.b_2 product_29 = o_2.b_2.a().b("sku_mini_offer_1").c("inapp").a();
                            o_2.b_2 product_30 = o_2.b_2.a().b("sku_mini_offer_2").c("inapp").a();
                            o_2.b_2 product_31 = o_2.b_2.a().b("sku_new_lucky_offer_01").c("inapp").a();
                            o_2.b_2 product_32 = o_2.b_2.a().b("sku_new_lucky_offer_02").c("inapp").a();
                            o_2.b_2 product_33 = o_2.b_2.a().b("sku_merge_1").c("inapp").a();
                            o_2.b_2 product_34 = o_2.b_2.a().b("sku_merge_2").c("inapp").a();
                            o_2.b_2 product_35 = o_2.b_2.a().b("sku_merge_3").c("inapp").a();
                            o_2.b_2 product_36 = o_2.b_2.a().b("sku_merge_4").c("inapp").a();
                            o_2.b_2 product_37 = o_2.b_2.a().b("sku_special_offer").c("inapp").a();

                            o_2 queryParams = queryBuilder.b(
                                    ImmutableList.of(product_0, product_1, product_2, product_3, product_4, product_5, product_6, product_7, product_8,
                                            product_9, product_10, product_11, product_12, product_13, product_14, product_15, product_16, product_17,
                                            product_18, product_19, product_20, product_21, product_22, product_23, product_24, product_25, product_26,
                                            product_27, product_28, product_29, product_30, product_31, product_32, product_33, product_34, product_35,
                                            product_36, product_37)).a();
                            // If the response code is not 0, the previous details list is kept and
                            // both follow-up calls are skipped, so a pending SKU gets no failure
                            // callback from this path.
                            m_billingClient.f(queryParams, new k_2() {
                                @Override
                                public void onProductDetailsResponse(f_2 billingResult, List<j_2> productDetailsList) {
                                    if (billingResult.b() != 0) {
                                        return;
                                    }

                                    // Clearing before copying keeps only the latest response, so a
                                    // product absent from it cannot linger from an earlier load.
                                    m_productDetailsList.clear();
                                    Iterator<j_2> iterator = productDetailsList.iterator();
                                    while (iterator.hasNext()) {
                                        m_productDetailsList.add(iterator.next());
                                    }

                                    // Existing purchases are re-checked on every successful load,
                                    // then purchase_ handles the pending SKU; with none pending,
                                    // purchase_ reports onPurchaseFailed.
                                    queryPurchasesAsync();
                                    purchase_();
                                }
                            });

                        }
                        catch (Exception e) {}
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Reconnection goes through FunctionLibrary.initializeIAP rather than being
                    // retried here. After three disconnects (m_reloadTimes going 0 to 1 to 2 to
                    // 3), later ones are ignored.
                    if (m_reloadTimes >= MAX_RELOAD_TIMES) return;
                    ++m_reloadTimes;
                    FunctionLibrary.initializeIAP();
                }
            });
        }
        catch (Exception e) {}
    }

    /**
     * Acts only on purchases whose c() is 1. Every product ID in b() triggers its own consume call
     * with the same params built from d(). Delivery is reported only inside the consume callback,
     * and only after a 0 result.
     */
    public void handlePurchase(Purchase purchase) {
        if (m_billingClient == null) return;

        try {
            // 1 = purchased
            if (purchase.c() == 1) {
                for (String productID: purchase.b()) {
                    g_2 consumeParams = g_2.b().b(purchase.d()).a();
                    h_2 consumeListener = new h_2() {
                        @Override
                        public void onConsumeResponse(f_2 billingResult, String purchaseToken) {
                            if (billingResult.b() != 0) {
                                return;
                            }

                            // Success is reported before the revenue lookup, so a product missing
                            // from m_productDetailsList is still delivered, just not tracked.
                            FunctionLibrary.onConsumeSuccess(productID);
                            Iterator<j_2> iterator = m_productDetailsList.iterator();
                            while (iterator.hasNext()) {
                                try {
                                    j_2 productDetails = iterator.next();
                                    String skuName = productDetails.b();
                                    if (skuName.equals(productID)) {
                                        // The price a().a() is divided by 1,000,000, so 2990000
                                        // becomes 2.99. Each detail has its own try, so one
                                        // failing entry does not stop the scan.
                                        FunctionLibrary.trackAFRevenue(productDetails.a().a() * 1.0 / 1000000, productDetails.c(), skuName, productDetails.a().b());
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    };
                    m_billingClient.a(consumeParams, consumeListener);
                }
            }
            else {
                purchase.c();
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Releases the client through b() and nulls both fields. m_productDetailsList ends up null
     * rather than empty, and the catch hides any failure from b().
     */
    public void onDestroy() {
        try {
            m_productDetailsList.clear();
            m_productDetailsList = null;
            if (m_billingClient != null) {
                // Close Google In-App Billing ServiceConnection
                m_billingClient.b();
                m_billingClient = null;
            }
        }
        catch (Exception e) {}
    }

    /**
     * A non-zero code and a null list, including the canceled code 1, all end in onPurchaseFailed.
     * A successful list goes item by item through handlePurchase, which ignores purchases not in
     * state 1.
     */
    @Override
    public void onPurchasesUpdated(f_2 billingResult, List<Purchase> purchases) {
        if (billingResult.b() == 0 &&
                purchases != null) {
            Iterator<Purchase> iterator = purchases.iterator();
            while (iterator.hasNext()) {
                Purchase purchase = iterator.next();
                handlePurchase(purchase);
            }
        } else if (billingResult.b() == 1) {
            // 1 = user canceled
            FunctionLibrary.onPurchaseFailed();
        } else {
            FunctionLibrary.onPurchaseFailed();
        }
    }

    /**
     * Posts the launch to the UI thread of the current activity. Inside, the client must exist and
     * c() must be true, otherwise failure is reported.
     */
    private void purchase_() {
        // An empty pending SKU reports failure and launches nothing, as happens when connect ran
        // without a purchase request.
        if (m_tmpSkuName.isEmpty()) {
            FunctionLibrary.onPurchaseFailed();
            return;
        }
        final AppActivity appActivity = FunctionLibrary.getAppActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (appActivity == null || m_billingClient == null || !m_billingClient.c()) {
                    FunctionLibrary.onPurchaseFailed();
                    return;
                }

                try {
                    Iterator<j_2> iterator = m_productDetailsList.iterator();
                    while (iterator.hasNext()) {
                        j_2 productDetails = iterator.next();
                        // Only the first detail whose ID equals the pending SKU is launched. If
                        // none matches, the loop ends with no launch and no failure callback, and
                        // m_tmpSkuName keeps its value.
                        if (productDetails.b().equals(m_tmpSkuName)) {
                            // Cleared before d is called, so a later purchase_ cannot relaunch
                            // this SKU even if launching fails.
                            m_tmpSkuName = "";
                            ImmutableList productDetailsParamsList = ImmutableList.of(
                                    e.b_2.a().b(productDetails).a());
                            e billingFlowParams = e.a()
                                    .b(productDetailsParamsList).a();
                            f_2 billingResult = m_billingClient.d(appActivity, billingFlowParams);
                            // A 0 code only means the flow started; its outcome arrives later in
                            // onPurchasesUpdated.
                            if (billingResult.b() != 0) {
                                FunctionLibrary.onPurchaseFailed();
                            } else {
                                // Do nothing
                            }
                            break;
                        }
                    }
                }
                catch (Exception er) {}
            }
        });
    }

    /**
     * Stores the SKU first so the connect path can find it after products load. When a client
     * already exists, the cached details are used directly, without a new product query.
     */
    public void purchase(String skuName) {
        m_tmpSkuName = skuName;
        if (m_billingClient == null) {
            connect();
        }
        else {
            purchase_();
        }
    }

    /**
     * Issues a history query for "inapp" items whose response is ignored, so it changes no state
     * here.
     */
    public void queryPurchaseHistoryAsync() {
        if (m_billingClient == null) return;
        try {
            m_billingClient.g(p_2.a().b("inapp").a(),
                    new l_2() {
                        @Override
                        public void onPurchaseHistoryResponse(f_2 billingResult, List<PurchaseHistoryRecord> purchaseHistoryList) {
                            //do nothing
                        }
                    }
            );
        }
        catch (Exception e) {}
    }

    /**
     * Asks for owned "inapp" purchases and sends each one through handlePurchase, so any in state
     * 1 are consumed and reported as for a fresh purchase. Non-zero codes are ignored.
     */
    public void queryPurchasesAsync() {
        if (m_billingClient == null) return;
        try {
            m_billingClient.i(q_2.a().b("inapp").a(), new m_2() {
                @Override
                public void onQueryPurchasesResponse(f_2 billingResult, List<Purchase> purchases) {
                    if (billingResult.b() == 0) {
                        Iterator<Purchase> iterator = purchases.iterator();
                        while (iterator.hasNext()) {
                            Purchase purchase = iterator.next();
                            handlePurchase(purchase);
                        }
                    }
                }
            });
        }
        catch (Exception e) {}
    }

}
