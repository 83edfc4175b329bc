/*
 * Checks in-app purchases and the revenue they report: buying a product that was not marked paid
 * fails, while the product passed to b_2.setPaidForTest is consumed exactly once and logs one
 * af_purchase event with its price, currency and id. Outcomes come from the recorded native
 * callbacks. Revenue comes from AppsFlyerLib.EVENTS, a list of (event name, values) entries,
 * searched only from the point the purchase began.
 */
package com.belvirex.toolkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.b_2;
import com.appsflyer.AppsFlyerLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Purchases. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFunctionLibrary.class)
public class PurchaseTest {
    @Test
    public void unpaidPurchaseFailsAndAPaidOneIsConsumedOnceWithItsRevenue() {
        TestSupport.launch();
        // The test's own purchase: sku_1_gold is paid at 1.99 EUR (set before the products are listed).
        b_2.setPaidForTest("sku_1_gold", 1_990_000L, "EUR");
        FunctionLibrary.initializeIAP();
        // Once the products are listed, IAPHelper continues the pending purchase; with none pending
        // it answers failed.
        assertTrue(TestSupport.waitForCall("nativeOnPurchaseFailed"));

        // Cleared so that the wait needs a new failure from remove_ad, not the one left by
        // initializeIAP.
        ShadowFunctionLibrary.calls.clear();
        FunctionLibrary.purchase("remove_ad");
        assertTrue(TestSupport.waitForCall("nativeOnPurchaseFailed"));

        ShadowFunctionLibrary.calls.clear();
        // Counts the events logged so far, so only the ones this purchase adds are searched.
        int before = AppsFlyerLib.EVENTS.size();
        FunctionLibrary.purchase("sku_1_gold");
        assertTrue(TestSupport.waitForCall("nativeOnConsumeSuccess"));
        TestSupport.idle();
        // After idling, exactly one consume callback shows the purchase was not consumed twice.
        assertEquals(1, ShadowFunctionLibrary.calls("nativeOnConsumeSuccess").size());
        assertArrayEquals(new Object[] {"sku_1_gold"}, ShadowFunctionLibrary.calls("nativeOnConsumeSuccess").get(0));
        assertTrue(ShadowFunctionLibrary.calls("nativeOnPurchaseFailed").isEmpty());

        List<Map<String, Object>> revenue = new ArrayList<>();
        // subList is a view of the live list, so it is read while holding the list's lock.
        synchronized (AppsFlyerLib.EVENTS) {
            for (Map.Entry<String, Map<String, Object>> e : AppsFlyerLib.EVENTS.subList(before, AppsFlyerLib.EVENTS.size())) {
                if (e.getKey().equals("af_purchase")) {
                    revenue.add(e.getValue());
                }
            }
        }
        assertEquals(1, revenue.size());
        // 1_990_000 divided by 1,000,000 gives the reported revenue of 1.99.
        assertEquals(1.99, (Double) revenue.get(0).get("af_revenue"), 1e-9);
        assertEquals("EUR", revenue.get(0).get("af_currency"));
        assertEquals("sku_1_gold", revenue.get(0).get("af_content_id"));
    }
}
