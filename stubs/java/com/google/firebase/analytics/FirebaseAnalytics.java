// Stand-in for Firebase Analytics' FirebaseAnalytics, written for this project: records each logged
// event (name and a copy of its Bundle) in EVENTS and writes it to android.util.Log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {
    public static final List<Pair<String, Bundle>> EVENTS = Collections.synchronizedList(new ArrayList<>());
    private static FirebaseAnalytics s_instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (s_instance == null) {
            s_instance = new FirebaseAnalytics();
        }
        return s_instance;
    }

    public void a(String name, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        EVENTS.add(new Pair<>(name, copy));
        Log.i("FirebaseAnalytics", "logEvent " + name + " " + copy);
    }
}
