// Stand-in for the Mintegral (MBridge) SDK's MBridgeSDK, written for this project: records each privacy
// setting it receives in RECEIVED (setting -> last value) and logs it.
package com.mbridge.msdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MBridgeSDK {
    public static final Map<String, Object> RECEIVED = new ConcurrentHashMap<>();

    private static void record(String key, Object value) {
        RECEIVED.put(key, value);
        Log.i("MBridgeSDK", key + " = " + value);
    }

    public void setConsentStatus(Context context, int status) {
        record("consentStatus", status);
    }

    public void setDoNotTrackStatus(boolean doNotTrack) {
        record("doNotTrackStatus", doNotTrack);
    }
}
