/*
 * Checks remote config lookups and fetching, and that logEvent and logEventSS reach Firebase
 * Analytics. Right after launch, values come from the XML defaults; an unknown key gives 0, false
 * or 0.0, even when 7 is passed as the fallback. A fetch sets the fetched flag only while the
 * network is connected. event searches FirebaseAnalytics.EVENTS, a list of (name, parameters)
 * pairs, for the first event with a given name.
 */
package com.belvirex.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Remote config and the Firebase part of analytics. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFunctionLibrary.class)
public class RemoteConfigTest {
    @Test
    public void remoteConfigServesTheXmlDefaultsAndFetchesOnlyOnline() {
        TestSupport.launch();
        // 30 comes from the defaults, so the fallback 0 is not used.
        assertEquals(30, FunctionLibrary.getRemoteInt("ru_banner_auto_refresh_sec", 0));
        assertEquals(0, FunctionLibrary.getRemoteInt("t4_no_such_key", 7));
        assertFalse(FunctionLibrary.getRemoteBool("t4_no_such_key"));
        assertEquals(0.0, FunctionLibrary.getRemoteDouble("t4_no_such_key"), 0);

        // The flag is static and never reset by the code: start this case from false.
        FunctionLibrary.m_remoteConfigFetched = false;
        TestSupport.setNetworkConnected(false);
        FunctionLibrary.fetchRemoteConfig();
        // Idling twice lets follow-up work posted during the first pass run too, before the flag
        // is checked.
        TestSupport.idle();
        TestSupport.idle();
        assertFalse(FunctionLibrary.getIsRemoteConfigFetched());

        TestSupport.setNetworkConnected(true);
        FunctionLibrary.fetchRemoteConfig();
        assertTrue(TestSupport.waitFor(FunctionLibrary::getIsRemoteConfigFetched));
    }

    @Test
    public void logEventAndLogEventSSReachFirebaseAnalytics() {
        TestSupport.launch();
        FunctionLibrary.logEvent("t4_level_start");
        FunctionLibrary.logEventSS("t4_level_end", "stage", "12");

        // logEvent logs an empty parameter bundle, while logEventSS stores its value as a String
        // under its key.
        Bundle plain = event("t4_level_start");
        assertNotNull(plain);
        assertTrue(plain.isEmpty());
        Bundle withValue = event("t4_level_end");
        assertNotNull(withValue);
        assertEquals("12", withValue.getString("stage"));
    }

    private static Bundle event(String name) {
        // Reads under the list's lock and returns the first event with that name, or null when
        // none was logged.
        synchronized (FirebaseAnalytics.EVENTS) {
            for (Pair<String, Bundle> e : FirebaseAnalytics.EVENTS) {
                if (e.first.equals(name)) {
                    return e.second;
                }
            }
        }
        return null;
    }
}
