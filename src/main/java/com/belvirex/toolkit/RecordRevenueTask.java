package com.belvirex.toolkit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Adds one impression's revenue (currency units) to a running total kept in its own prefs file,
 * apart from the game's Cocos2dxPrefsFile. Once the total reaches 0.01 it is logged as
 * Total_Ads_Revenue_001 and starts again from 0.
 */
public class RecordRevenueTask extends AsyncTask<Double, Void, Void> {
    static final String PREFS_NAME = "TaichiPrefsFile";
    static final String KEY_TOTAL = "TaichiTroasCache";
    private static final double THRESHOLD = 0.01;

    // The total is stored as the bits of a double, since the prefs have no double type.
    static void saveTotal(Context context, double total) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(KEY_TOTAL, Double.doubleToRawLongBits(total));
        editor.apply();
    }

    @Override
    protected Void doInBackground(Double... params) {
        try {
            Context context = FunctionLibrary.getAppActivity();
            if (context == null) {
                return null;
            }

            SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            double total = Double.longBitsToDouble(preferences.getLong(KEY_TOTAL, 0)) + params[0];
            if (total >= THRESHOLD) {
                Bundle bundle = new Bundle();
                bundle.putDouble("value", total);
                bundle.putString("currency", "USD");
                FirebaseAnalytics.getInstance(context).a("Total_Ads_Revenue_001", bundle);
                total = 0;
            }
            saveTotal(context, total);
        } catch (Exception | Error e) {
        }
        return null;
    }
}
