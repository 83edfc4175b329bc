// Stand-in for the Vungle (Liftoff) SDK's privacy settings (obfuscated com.vungle.ads.e1_2), written for this
// project: records each setting it receives in RECEIVED (setting -> last value) and logs it.
package com.vungle.ads;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class e1_2 {
    public static final Map<String, Object> RECEIVED = new ConcurrentHashMap<>();

    private e1_2() {}

    private static void record(String key, Object value) {
        RECEIVED.put(key, value);
        Log.i("e1_2", key + " = " + value);
    }

    public static void setGDPRStatus(boolean optIn, String consentMessageVersion) {
        record("gdprStatus", optIn);
        if (consentMessageVersion != null) record("gdprMessageVersion", consentMessageVersion);
    }

    public static void setCCPAStatus(boolean optIn) {
        record("ccpaStatus", optIn);
    }
}
