package com.belvirex.toolkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Ads on the AdMob path and initializeAD's rules. The ad delays are real Timers (banner 1 s,
 * rewarded 2 s, interstitial 5 s after start-up), so each test waits until its last scheduled load has
 * run: nothing is left to land in a later test's activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFunctionLibrary.class)
public class AdmobTest {
    @Before
    public void freshProcess() {
        FunctionLibrary.m_isRussian = false;
        FunctionLibrary.m_onLowMemory = false;
        FunctionLibrary.m_hasADInitialized = false;
        FirebaseAnalytics.EVENTS.clear();
        AppLovinPrivacySettings.RECEIVED.clear();
    }

    @After
    public void leaveAFreshProcess() {
        FunctionLibrary.m_onLowMemory = false;
        FunctionLibrary.m_hasADInitialized = false;
    }

    /** TestSupport.waitFor with another bound, counted in 10 ms sleeps as there. */
    static boolean waitFor(long ms, BooleanSupplier condition) {
        for (long i = 0; i < ms / 10; i++) {
            TestSupport.idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    private static AdView banner(View view) {
        if (view instanceof AdView) return (AdView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdView found = banner(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int starts() {
        return ShadowLog.getLogsForTag("SmaatoSdk").size();
    }

    @Test
    public void admobPathLoadsShowsAndPays() {
        AppActivity activity = TestSupport.launch().get();
        View decor = activity.getWindow().getDecorView();
        FunctionLibrary.setBannerVisible(false); // before the banner exists: it is created hidden
        FunctionLibrary.initializeAD(false);
        assertTrue(waitFor(8000, () -> FunctionLibrary.isRewardedAdLoaded()
                && !ShadowFunctionLibrary.calls("nativeUpdateBannerHeight").isEmpty()));
        assertEquals(1, ShadowFunctionLibrary.calls("nativeOnRewardedAdLoaded").size());
        // The default 320 dp wide mdpi screen gives a 320x50 anchored banner.
        assertArrayEquals(new Object[] {50}, ShadowFunctionLibrary.calls("nativeUpdateBannerHeight").get(0));
        assertEquals(50, FunctionLibrary.getBannerHeight());
        assertEquals(View.GONE, banner(decor).getVisibility());
        FunctionLibrary.setBannerVisible(true);
        TestSupport.idle();
        assertEquals(View.VISIBLE, banner(decor).getVisibility());

        // Consent is now known, so a second call reaches the SDK start at once: it must not start twice.
        FunctionLibrary.initializeAD(false);
        assertTrue(waitFor(2000, () -> ShadowLog.getLogsForTag("AppLovinPrivacySettings").size() == 2));
        assertEquals(1, starts());

        FunctionLibrary.showRewardedAd();
        assertTrue(TestSupport.waitForCall("nativeOnEarnedRewarded"));
        assertTrue(ShadowFunctionLibrary.calls("nativeOnGiveUpRewarded").isEmpty());
        assertFalse(FunctionLibrary.isRewardedAdLoaded());

        assertTrue(waitFor(6000, FunctionLibrary::isInterstitialAdLoaded));
        FunctionLibrary.showInterstitialAd();
        assertTrue(TestSupport.waitForCall("nativeOnInterstitialAdClosed"));
        assertFalse(FunctionLibrary.isInterstitialAdLoaded());

        // Each paid event reaches analytics and the running revenue total (below the 0.01 threshold).
        List<String> formats = new ArrayList<>();
        double sum = 0;
        synchronized (FirebaseAnalytics.EVENTS) {
            for (Pair<String, Bundle> e : FirebaseAnalytics.EVENTS) {
                if (e.first.equals("onPaidEvent")) {
                    formats.add(e.second.getString("ad_format"));
                    sum += e.second.getDouble("value");
                }
            }
        }
        assertEquals(List.of("banner", "rewarded", "interstitial"), formats);
        double expected = sum;
        assertTrue(waitFor(2000, () -> Math.abs(expected - Double.longBitsToDouble(activity.getSharedPreferences(
                RecordRevenueTask.PREFS_NAME, Context.MODE_PRIVATE).getLong(RecordRevenueTask.KEY_TOTAL, 0))) < 1e-9));

        FunctionLibrary.removeBanner();
        TestSupport.idle();
        assertEquals(0, FunctionLibrary.getBannerHeight());
        assertNull(banner(decor));

        // Both full-screen ads are requested again after they closed (2 s and 5 s).
        assertTrue(waitFor(7000, () -> FunctionLibrary.isInterstitialAdLoaded() && FunctionLibrary.isRewardedAdLoaded()));
    }

    @Test
    public void adRemovedStartsWithoutBannerAndInterstitial() {
        AppActivity activity = TestSupport.launch().get();
        FunctionLibrary.initializeAD(true);
        assertTrue(waitFor(8000, FunctionLibrary::isRewardedAdLoaded));
        // The interstitial would load 3 s after the rewarded ad (5 s vs 2 s after start-up).
        waitFor(3500, () -> false);
        assertFalse(FunctionLibrary.isInterstitialAdLoaded());
        assertTrue(ShadowFunctionLibrary.calls("nativeUpdateBannerHeight").isEmpty());
        assertNull(banner(activity.getWindow().getDecorView()));
        // The SDKs start (a start thread left by the test before may add one more).
        assertTrue(starts() > 0);
    }

    @Test
    public void deviceListsAndLowMemoryGateTheStart() {
        AppActivity activity = TestSupport.launch().get();
        // A limitAds() model, and a liteAds()-only model under low memory: nothing starts.
        ShadowBuild.setModel("moto e(7)");
        FunctionLibrary.initializeAD(false);
        ShadowBuild.setModel("Nokia 2.4");
        activity.onLowMemory();
        FunctionLibrary.initializeAD(false);
        waitFor(300, () -> false);
        assertFalse(FunctionLibrary.m_hasADInitialized);
        assertEquals(0, starts());
        assertTrue(AppLovinPrivacySettings.RECEIVED.isEmpty());

        // From here the start counts as done, so only the consent step (which sends the US privacy
        // values) shows that initializeAD went on; no ad timers are set.
        FunctionLibrary.m_hasADInitialized = true;
        FunctionLibrary.m_onLowMemory = false;
        FunctionLibrary.initializeAD(false); // liteAds() alone matters only under low memory
        assertTrue(waitFor(2000, () -> AppLovinPrivacySettings.RECEIVED.containsKey("doNotSell")));

        // Any other model under low memory goes on after 5000 ms.
        AppLovinPrivacySettings.RECEIVED.clear();
        ShadowBuild.setModel("Pixel 7");
        activity.onLowMemory();
        long start = System.nanoTime();
        FunctionLibrary.initializeAD(false);
        waitFor(300, () -> false);
        assertTrue(AppLovinPrivacySettings.RECEIVED.isEmpty());
        assertTrue(waitFor(7000, () -> AppLovinPrivacySettings.RECEIVED.containsKey("doNotSell")));
        assertTrue(System.nanoTime() - start >= 4_900_000_000L);
    }
}
