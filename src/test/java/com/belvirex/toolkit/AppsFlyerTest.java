/*
 * Checks that one plain event and one purchase reach AppsFlyer's recorded event list, in call
 * order. The purchase's four arguments are expected under the af_ keys.
 */
package com.belvirex.toolkit;

import static org.junit.Assert.assertEquals;

import com.appsflyer.AppsFlyerLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Analytics, AppsFlyer part. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFunctionLibrary.class)
public class AppsFlyerTest {
    @Test
    public void trackAFEventAndRevenueReachAppsFlyer() {
        TestSupport.launch();
        // Only entries added after this index are compared, so events recorded earlier in the same
        // process cannot change the result.
        int before = AppsFlyerLib.EVENTS.size();
        FunctionLibrary.trackAFEvent("t5_tutorial_done");
        FunctionLibrary.trackAFRevenue(2.49, "coins", "t5_coin_pack", "EUR");
        List<Map.Entry<String, Map<String, Object>>> events;
        // The copy is taken under the list's lock, because subList is only a live view of the
        // shared list.
        synchronized (AppsFlyerLib.EVENTS) {
            events = new ArrayList<>(AppsFlyerLib.EVENTS.subList(before, AppsFlyerLib.EVENTS.size()));
        }
        // The plain event is expected to carry an empty value map.
        assertEquals(List.of(new SimpleImmutableEntry<>("t5_tutorial_done", Map.of()),
                new SimpleImmutableEntry<>("af_purchase", Map.of("af_revenue", 2.49, "af_content_type", "coins",
                        "af_content_id", "t5_coin_pack", "af_currency", "EUR"))), events);
    }
}
