// Stand-in for the AppLovin SDK's AppLovinPrivacySettings, written for this project: records each privacy
// setting it receives in RECEIVED (setting -> last value) and logs it.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppLovinPrivacySettings {
    public static final Map<String, Object> RECEIVED = new ConcurrentHashMap<>();

    private AppLovinPrivacySettings() {}

    private static void record(String key, Object value) {
        RECEIVED.put(key, value);
        Log.i("AppLovinPrivacySettings", key + " = " + value);
    }

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        record("hasUserConsent", hasUserConsent);
    }

    public static void setDoNotSell(boolean doNotSell, Context context) {
        record("doNotSell", doNotSell);
    }
}
