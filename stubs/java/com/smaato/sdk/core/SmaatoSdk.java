// Stand-in for the Smaato SDK's SmaatoSdk, written for this project: records what init receives in RECEIVED
// (publisherId, logLevel, httpsOnly) and logs it.
package com.smaato.sdk.core;

import android.app.Application;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SmaatoSdk {
    public static final Map<String, Object> RECEIVED = new ConcurrentHashMap<>();

    private SmaatoSdk() {}

    public static void init(Application application, Config config, String publisherId) {
        RECEIVED.put("publisherId", publisherId);
        RECEIVED.put("logLevel", config.logLevel);
        RECEIVED.put("httpsOnly", config.httpsOnly);
        Log.i("SmaatoSdk", "init " + RECEIVED);
    }
}
