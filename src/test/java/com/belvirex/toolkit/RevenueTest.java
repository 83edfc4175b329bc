/*
 * Checks that ad revenue passed to RecordRevenueTask adds up and is logged as one
 * Total_Ads_Revenue_001 event in USD once the total reaches a cent, that the total then counts
 * from zero again, and that ResetTaichitTask drops a partial total. Each task is waited on with
 * get() before the event list in FirebaseAnalytics.EVENTS is read.
 */
package com.belvirex.toolkit;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFunctionLibrary.class)
public class RevenueTest {
    private static List<Bundle> totals() {
        List<Bundle> found = new ArrayList<>();
        synchronized (FirebaseAnalytics.EVENTS) {
            for (Pair<String, Bundle> e : FirebaseAnalytics.EVENTS) {
                if (e.first.equals("Total_Ads_Revenue_001")) found.add(e.second);
            }
        }
        return found;
    }

    private static void record(double revenue) throws Exception {
        new RecordRevenueTask().execute(revenue).get();
    }

    @Test
    public void totalIsLoggedAtOneCentThenStartsAgain_andResetClearsIt() throws Exception {
        TestSupport.launch();
        // n counts events already in the list from launch or earlier tests, so every check below
        // looks only at growth past it.
        int n = totals().size();
        record(0.004);
        assertEquals(n, totals().size());
        record(0.006); // 0.01 reached
        assertEquals(n + 1, totals().size());
        Bundle logged = totals().get(n);
        assertEquals(0.01, logged.getDouble("value"), 1e-9);
        assertEquals("USD", logged.getString("currency"));

        record(0.004); // counted from 0 again
        assertEquals(n + 1, totals().size());
        // The reset drops the 0.004 held since the last event, so the next 0.006 stays below a
        // cent and only the 0.004 after it reaches 0.01.
        new ResetTaichitTask().execute().get();
        record(0.006); // 0.006 after the reset, not 0.01
        assertEquals(n + 1, totals().size());
        record(0.004);
        assertEquals(n + 2, totals().size());
    }
}
