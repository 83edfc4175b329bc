package com.belvirex.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.my.target.ads.MyTargetView;
import com.yandex.mobile.ads.banner.BannerAdView;

import org.cocos2dx.cpp.AppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFunctionLibrary.class, qualifiers = "ru-rRU")
public class RussianAdTest {
    /** A new process: the ad path flag and the once-per-process SDK start begin afresh. */
    @Before
    @After
    public void freshProcess() throws Exception {
        FunctionLibrary.m_isRussian = false;
        Field instance = RussianAdInitializer.class.getDeclaredField("s_instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static int count(String name) {
        return ShadowFunctionLibrary.calls(name).size();
    }

    /** The view in the banner container, the last view added to the content. */
    private static View banner(AppActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
    }

    /** Runs the main looper's tasks one at a time, as they come due, until n have run. */
    private static void runTasks(int n) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 3000;
        while (n > 0 && System.currentTimeMillis() < end) {
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
                n--;
            }
        }
        assertEquals(0, n);
    }

    /** The loads wait on Timers of up to 5 s. */
    private static void await(BooleanSupplier condition) {
        assertTrue(TestSupport.waitFor(condition) || TestSupport.waitFor(condition));
    }

    @Test
    public void adsLoadFromBothNetworksInTurn_showsAnswer_offlineAttemptsStop() throws Exception {
        AppActivity activity = TestSupport.launch().get();
        FunctionLibrary.initializeAD(false);
        await(() -> FunctionLibrary.isInterstitialAdLoaded() && count("nativeOnRewardedAdLoaded") == 1
                && FunctionLibrary.getBannerHeight() > 0);
        List<Object[]> heights = ShadowFunctionLibrary.calls("nativeUpdateBannerHeight");
        assertEquals(FunctionLibrary.getBannerHeight(), heights.get(heights.size() - 1)[0]);
        assertTrue(banner(activity) instanceof BannerAdView);

        // Round 1 shows Yandex's ads, whose reloads go to myTarget; round 2 shows those, round 3
        // Yandex's again. A shown ad's dismissal brings the reload; an ad missing would not.
        for (int round = 1; round <= 3; round++) {
            final int r = round;
            assertTrue(FunctionLibrary.isRewardedAdLoaded());
            if (round < 3) {
                assertTrue(FunctionLibrary.isInterstitialAdLoaded());
                FunctionLibrary.showInterstitialAd();
            }
            FunctionLibrary.showRewardedAd();
            await(() -> count("nativeOnEarnedRewarded") == r
                    && count("nativeOnInterstitialAdClosed") == Math.min(r, 2));
            if (round < 3) {
                await(() -> FunctionLibrary.isInterstitialAdLoaded() && count("nativeOnRewardedAdLoaded") == r + 1);
            }
        }

        // Offline, the rewarded reload goes to myTarget, then Yandex, ... : one main-looper task
        // starts it and each failed attempt is one task, until MAX_RELOAD_TIMES (10) attempts.
        // No ad may count as loaded meanwhile (the game would show it and never hear back).
        TestSupport.setNetworkConnected(false);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int tasks = 0;
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            if (looper.isIdle()) {
                Thread.sleep(5);
                continue;
            }
            looper.runOneTask();
            tasks++;
            assertFalse(FunctionLibrary.isRewardedAdLoaded());
        }
        assertTrue(looper.isIdle());
        assertEquals(11, tasks);
        assertEquals(3, count("nativeOnRewardedAdLoaded"));
    }

    @Test
    public void bannerGoesToMyTargetOnceYandexGivesUp() throws Exception {
        AppActivity activity = TestSupport.launch().get();
        TestSupport.setNetworkConnected(false);
        FunctionLibrary.initializeAD(false);
        // The SDK start, the banner's start 1 s later, then Yandex's load and five reloads failing.
        runTasks(8);
        TestSupport.setNetworkConnected(true);
        TestSupport.idle();
        assertTrue(banner(activity) instanceof MyTargetView);
        assertEquals(MyTargetView.AdSize.ADSIZE_320x50.getHeightPixels(), FunctionLibrary.getBannerHeight());
    }
}
