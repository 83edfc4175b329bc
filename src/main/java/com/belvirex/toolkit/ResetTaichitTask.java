/*
 * Runs the reset on a background thread and writes through RecordRevenueTask.saveTotal, so it uses
 * the same prefs file and key as the revenue task.
 */
package com.belvirex.toolkit;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Sets RecordRevenueTask's running total back to 0.
 */
public class ResetTaichitTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... params) {
        try {
            Context context = FunctionLibrary.getAppActivity();
            // Without an activity the stored total is left unchanged.
            if (context != null) {
                RecordRevenueTask.saveTotal(context, 0);
            }
        } catch (Exception | Error e) {
        }
        return null;
    }
}
