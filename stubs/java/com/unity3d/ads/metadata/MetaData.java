// Stand-in for the Unity Ads SDK's MetaData, written for this project: values set on an instance reach
// RECEIVED (key -> last committed value) on commit, and are logged.
package com.unity3d.ads.metadata;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetaData {
    public static final Map<String, Object> RECEIVED = new ConcurrentHashMap<>();

    private final Map<String, Object> m_values = new HashMap<>();

    public MetaData(Context context) {}

    public void set(String key, Object value) {
        m_values.put(key, value);
    }

    public void commit() {
        RECEIVED.putAll(m_values);
        Log.i("MetaData", "commit " + m_values);
    }
}
