// Stand-in for the myTarget SDK's MyTargetManager, written for this project: the SDK start and its state.
package com.my.target.common;

import android.content.Context;

import com.my.target.common.models.IAdLoadingError;

public final class MyTargetManager {
    private static boolean s_initialized;

    private MyTargetManager() {
    }

    public static void initSdk(Context context) {
        s_initialized = true;
    }

    public static boolean isSdkInitialized() {
        return s_initialized;
    }

    // The load result every stand-in ad computes: null when the ad fills, else the error.
    public static IAdLoadingError checkLoad() {
        return stubs.Network.isConnected() ? null : () -> "No network connection";
    }
}
