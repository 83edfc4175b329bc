// Stand-in for Firebase Remote Config (a_2), written for this project: defaults come from an XML
// resource (<defaultsMap><entry><key/><value/></entry></defaultsMap>); the stood-in server holds no
// values, so a fetch succeeds with false (nothing new) when online and fails without a network.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import x2.j_2;

public class a_2 {
    private static a_2 s_instance;
    private final Map<String, String> m_values = new HashMap<>();
    private j_2 m_settings;

    public static synchronized a_2 l() {
        if (s_instance == null) {
            s_instance = new a_2();
        }
        return s_instance;
    }

    /**
     * The settings are kept but never read, so fetch timeouts and minimum fetch intervals have no
     * effect here, unlike the real client.
     */
    public void v(j_2 settings) {
        m_settings = settings;
    }

    public void x(int resourceId) {
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (ev == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText().trim();
                    else if ("value".equals(tag)) value = parser.getText().trim();
                } else if (ev == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        m_values.put(key, value == null ? "" : value);
                        key = value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Task<Boolean> i() {
        TaskCompletionSource<Boolean> tcs = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (stubs.Network.isConnected()) tcs.setResult(false);
            else tcs.setException(new IOException("Remote Config fetch failed: no network"));
        });
        return tcs.getTask();
    }

    /**
     * Only "true" (in any case) and "1" count as true. The real client also accepts "t", "yes",
     * "y" and "on".
     */
    public boolean j(String key) {
        String v = m_values.get(key);
        return v != null && (v.equalsIgnoreCase("true") || v.equals("1"));
    }

    public long n(String key) {
        try {
            return Long.parseLong(m_values.get(key));
        } catch (Exception e) {
            return 0;
        }
    }

    public double k(String key) {
        try {
            return Double.parseDouble(m_values.get(key));
        } catch (Exception e) {
            return 0.0;
        }
    }
}
