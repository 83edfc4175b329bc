/*
 * Calls FunctionLibrary.loadCenteredScoresInTask off the UI thread; any failure, including fewer
 * than two arguments, is swallowed and nothing is returned.
 */
package com.belvirex.toolkit;

import android.os.AsyncTask;

public class LoadCenteredScoresTask extends AsyncTask<Integer, Void, Void> {
    @Override
    protected Void doInBackground(Integer... params) {
        try {
            FunctionLibrary.loadCenteredScoresInTask(params[0], params[1]);
        } catch (Exception | Error e) {
        }
        return null;
    }
}
