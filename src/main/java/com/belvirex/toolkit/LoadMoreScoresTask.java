/*
 * Calls FunctionLibrary.loadMoreScoresInTask with the first three Integer arguments on a
 * background thread, ignoring anything it throws.
 */
package com.belvirex.toolkit;

import android.os.AsyncTask;

public class LoadMoreScoresTask extends AsyncTask<Integer, Void, Void> {
    @Override
    protected Void doInBackground(Integer... params) {
        try {
            FunctionLibrary.loadMoreScoresInTask(params[0], params[1], params[2]);
        } catch (Exception | Error e) {
        }
        return null;
    }
}
