package com.belvirex.toolkit;

import android.app.Activity;

import com.my.target.common.MyTargetManager;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;

/**
 * Starts the myTarget and Yandex SDKs for the Russian ad path. Yandex's completion callback starts
 * RussianAdHelper's loads through FunctionLibrary.onRussianAdInitializationCompleted.
 */
public class RussianAdInitializer {

    private static RussianAdInitializer s_instance = null;
    private boolean m_hasInitialized = false;

    private RussianAdInitializer() {}

    public static synchronized RussianAdInitializer getInstance() {
        if (s_instance == null) {
            s_instance = new RussianAdInitializer();
        }
        return s_instance;
    }

    /**
     * Runs at most once per process. Without an activity nothing starts and a later call may try
     * again.
     */
    public void initialize() {
        if (m_hasInitialized) {
            return;
        }

        Activity activity = FunctionLibrary.getAppActivity();
        if (activity == null) {
            return;
        }

        m_hasInitialized = true;

        try {
            MyTargetManager.initSdk(activity);
            MobileAds.initialize(activity, new InitializationListener() {
                @Override
                public void onInitializationCompleted() {
                    FunctionLibrary.onRussianAdInitializationCompleted();
                }
            });
        } catch (Exception | Error ignored) {}
    }
}
