package com.belvirex.toolkit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Does the game's C++ side's part at start-up, and no more: launches AppActivity, makes the usual
 * start-up calls and prints every native callback with its arguments as it arrives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFunctionLibrary.class)
public class GameHostExample {
    @Test
    public void startUp() throws Exception {
        ShadowFunctionLibrary.print = true;
        TestSupport.installPlayServices();
        TestSupport.launch();

        FunctionLibrary.initializeAD(false);
        FunctionLibrary.initializeIAP();
        FunctionLibrary.fetchRemoteConfig();
        FunctionLibrary.goOnline();

        TestSupport.waitFor(() -> FunctionLibrary.getIsRemoteConfigFetched()
                && FunctionLibrary.isRewardedAdLoaded() && FunctionLibrary.isInterstitialAdLoaded());
        System.out.println("remote config fetched: " + FunctionLibrary.getIsRemoteConfigFetched()
                + ", ru_banner_auto_refresh_sec = " + FunctionLibrary.getRemoteInt("ru_banner_auto_refresh_sec", 0));
        System.out.println("banner height: " + FunctionLibrary.getBannerHeight()
                + ", interstitial loaded: " + FunctionLibrary.isInterstitialAdLoaded()
                + ", rewarded loaded: " + FunctionLibrary.isRewardedAdLoaded());
    }
}
