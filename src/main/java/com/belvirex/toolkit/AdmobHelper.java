/*
 * Drives banner, interstitial and rewarded ads for the activity returned by
 * FunctionLibrary.getAppActivity, and reports results back through FunctionLibrary's static
 * callbacks. onInitializationComplete starts everything. A bottom-anchored container is added to
 * the activity, and the banner is built and loaded on the container's first layout pass.
 * Full-screen ad loads are requested through FunctionLibrary's delayed-load calls. A loaded
 * interstitial or rewarded ad stays in a field until shown; closing it or failing to show it
 * clears the field and requests a new load, and failed loads are retried up to a cap. The host
 * forwards its pause, resume and destroy calls here.
 */
package com.belvirex.toolkit;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.cpp.AppActivity;

public class AdmobHelper {

    /**
     * Caps consecutive failed loads for each full-screen format, and the counter resets only when
     * a load succeeds. Worked through: failures 1 to 9 retry after 1000 ms, the tenth retries
     * after 60000 ms, and a failure with the counter already at 10 schedules no retry.
     */
    private final int MAX_RELOAD_TIMES = 10;
    /**
     * Set by setAdRemoved or removeBanner. When it is true, onInitializationComplete skips the
     * banner and the interstitial, and a pending banner creation is dropped.
     */
    private boolean m_isAdRemoved = false;

    private FrameLayout m_containerView = null;
    private AdView m_banner = null;
    /**
     * Guards the global-layout listener in createBanner so loadBanner runs on the first layout
     * only, even though the listener stays registered and fires on every later layout.
     */
    private boolean m_initialAdContainerComplete = false;
    /**
     * Pixel height of the last loaded banner. It is 0 until a banner loads and again after
     * removeBanner, and only changes are pushed to FunctionLibrary.updateBannerHeight.
     */
    private int m_bannerHeight = 0;
    /**
     * Kept so that a banner created after a setBannerVisible call starts with the requested
     * visibility.
     */
    private boolean m_bannerVisible = true;
    /**
     * Stays at the fixed standard size unless initAdSize replaces it with an adaptive size before
     * loadBanner reads it.
     */
    private AdSize m_adSize = AdSize.BANNER;

    private InterstitialAd m_interstitalAd = null;
    private int m_interstialReloadTimes = 0;

    private RewardedAd m_rewardedAd = null;
    private boolean m_userEarnedReward = false;
    private int m_rewardedReloadTimes = 0;

    /**
     * Error code of the latest failed interstitial load, or -1 if none has failed since the last
     * success or since construction; lastRewardedLoadError holds the same for rewarded loads.
     */
    public int lastInterstitalLoadError = -1;
    public int lastRewardedLoadError = -1;

    private String m_bannerID = "YOUR_BANNER_AD_UNIT_ID";
    private String m_interstitalID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private String m_rewardedID = "YOUR_REWARDED_AD_UNIT_ID";

    /**
     * Creates and attaches only the container; loadBanner adds the AdView once the container has
     * been laid out. Full width, wrapped height and bottom-center gravity pin the container along
     * the bottom edge, added through addContentView next to the existing content. If attaching
     * throws, the banner state is reset and no banner appears.
     */
    private void createBanner() {
        AppActivity activity = FunctionLibrary.getAppActivity();
        if (activity != null) {
            try {
                m_containerView = new FrameLayout(activity);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                activity.addContentView(m_containerView, params);

                final ViewTreeObserver containerViewObserver = m_containerView.getViewTreeObserver();
                // Waiting for a layout pass means loadBanner runs on the UI thread, after the
                // container has joined the view hierarchy.
                containerViewObserver.addOnGlobalLayoutListener(() -> {
                    if (!m_initialAdContainerComplete) {
                        m_initialAdContainerComplete = true;
                        loadBanner();
                    }
                });
            } catch (Exception ex) {
                m_banner = null;
                m_initialAdContainerComplete = false;
            }
        }
    }

    /**
     * Computes an anchored adaptive banner size for the full screen width in the current
     * orientation. Any exception or error leaves m_adSize at its earlier value, which is
     * AdSize.BANNER by default.
     */
    private void getAdSize() {
        Activity activity = FunctionLibrary.getAppActivity();
        if (activity != null) {
            try {
                if (activity.getWindowManager() != null) {
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                    // The screen width in dp: 1080 px at density 2.625 gives about 411 dp.
                    float adWidth = outMetrics.widthPixels / outMetrics.density;
                    // The dp width is truncated to an int, so 411.4 dp is requested as 411.
                    m_adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) adWidth);
                }
            } catch (Exception | Error ignored) {}
        }
    }

    /**
     * Builds the AdView inside m_containerView, so createBanner must have made the container
     * first; with a null container, the NullPointerException ends up in the outer catch and
     * nothing loads.
     */
    private void loadBanner() {
        try {
            AppActivity activity = FunctionLibrary.getAppActivity();
            if (activity == null) return;

            m_banner = new AdView(activity);
            m_containerView.addView(m_banner);

            m_banner.setBackgroundColor(Color.TRANSPARENT);
            m_banner.setAdUnitId(m_bannerID);
            m_banner.setAdSize(m_adSize);
            // Keeps views inside the ad from taking focus.
            m_banner.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            m_banner.setVisibility(m_bannerVisible ? View.VISIBLE : View.GONE);
            m_banner.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {}

                @Override
                public void onAdClosed() {}

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {}

                @Override
                public void onAdImpression() {}

                @Override
                public void onAdLoaded() {
                    if (m_banner != null) {
                        AppActivity activity = FunctionLibrary.getAppActivity();
                        if (activity != null) {
                            // Takes the height from m_adSize, not from the measured view. Only a
                            // changed value is forwarded, so reloading at the same size does not
                            // notify FunctionLibrary again.
                            int currentAdHeight = m_adSize.getHeightInPixels(activity);
                            if (m_bannerHeight != currentAdHeight) {
                                m_bannerHeight = currentAdHeight;
                                FunctionLibrary.updateBannerHeight(m_bannerHeight);
                            }
                        }
                    }
                }

                @Override
                public void onAdOpened() {}
            });
            m_banner.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    try {
                        if (FunctionLibrary.m_firebaseAnalytics != null) {
                            Bundle bundle = new Bundle();
                            // Values arrive in micros, so 1500 micros becomes 0.0015.
                            double revenue = adValue.getValueMicros() / 1000000.0;
                            bundle.putDouble("value", revenue);
                            bundle.putString("currency", "USD");
                            bundle.putString("ad_format", "banner");
                            bundle.putInt("precision_type", adValue.getPrecisionType());
                            // The same bundle is passed twice, under the names onPaidEvent and
                            // ad_impression.
                            FunctionLibrary.m_firebaseAnalytics.a("onPaidEvent", bundle);
                            FunctionLibrary.m_firebaseAnalytics.a("ad_impression", bundle);
                            // RecordRevenueTask is posted to the UI thread of the activity that
                            // was captured when the banner was loaded.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new RecordRevenueTask().execute(revenue);
                                }
                            });
                        }
                    } catch (Exception ignored) {}
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            m_banner.loadAd(adRequest);
        } catch (Exception | Error ignored) {}
    }

    public int getBannerHeight() {
        return m_bannerHeight;
    }

    public void initAdSize() {
        getAdSize();
    }

    public boolean isInterstitialAdLoaded() {
        return m_interstitalAd != null;
    }

    public boolean isRewardedAdLoaded() {
        return m_rewardedAd != null;
    }

    /**
     * Starts one asynchronous load, and the callback either stores the ad or schedules a retry. It
     * does nothing when no activity is available. A successful load replaces any ad already held
     * in m_interstitalAd.
     */
    public void loadInterstitialAd() {
        try {
            AppActivity activity = FunctionLibrary.getAppActivity();
            if (activity == null) return;

            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, m_interstitalID, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    try {
                        if (FunctionLibrary.m_firebaseAnalytics != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "fail");
                            // The name counts attempts: the first try is f_loadAd_interstitial_1,
                            // and the try after three failures is f_loadAd_interstitial_4.
                            String fireName = "f_loadAd_interstitial_" + (m_interstialReloadTimes + 1);
                            FunctionLibrary.m_firebaseAnalytics.a(fireName, bundle);
                        }
                    } catch (Exception ignored) {}

                    m_interstitalAd = null;
                    lastInterstitalLoadError = loadAdError.getCode();
                    // With the counter at 9, this failure raises it to 10, so the next attempt
                    // waits 60000 ms. Once the counter is at 10, failures leave it there and
                    // schedule nothing until some other call requests a load.
                    if (m_interstialReloadTimes < MAX_RELOAD_TIMES) {
                        ++m_interstialReloadTimes;
                        long reloadTime = (m_interstialReloadTimes < MAX_RELOAD_TIMES) ? 1000L : 60000L;
                        FunctionLibrary.delayLoadInterstitialAd(reloadTime);
                    }
                }

                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    try {
                        if (FunctionLibrary.m_firebaseAnalytics != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "success");
                            String fireName = "f_loadAd_interstitial_" + (m_interstialReloadTimes + 1);
                            FunctionLibrary.m_firebaseAnalytics.a(fireName, bundle);
                        }
                    } catch (Exception ignored) {}

                    m_interstitalAd = interstitialAd;
                    // A success clears the failure state, so a later run of failures starts again
                    // with 1000 ms retries.
                    m_interstialReloadTimes = 0;
                    lastInterstitalLoadError = -1;
                    m_interstitalAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {}

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Dropping the shown ad makes isInterstitialAdLoaded false; the caller
                            // is told the ad closed, and a new load is requested 5000 ms later.
                            m_interstitalAd = null;
                            FunctionLibrary.onInterstitialAdClosed();
                            FunctionLibrary.delayLoadInterstitialAd(5000);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // A failed show takes the same path as a dismissal, so the caller
                            // still gets its closed notification.
                            m_interstitalAd = null;
                            FunctionLibrary.onInterstitialAdClosed();
                            FunctionLibrary.delayLoadInterstitialAd(5000);
                        }

                        @Override
                        public void onAdImpression() {}

                        @Override
                        public void onAdShowedFullScreenContent() {}
                    });
                    m_interstitalAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            try {
                                if (FunctionLibrary.m_firebaseAnalytics != null) {
                                    Bundle bundle = new Bundle();
                                    // Same revenue handling as the banner, tagged as interstitial.
                                    double revenue = adValue.getValueMicros() / 1000000.0;
                                    bundle.putDouble("value", revenue);
                                    bundle.putString("currency", "USD");
                                    bundle.putString("ad_format", "interstitial");
                                    bundle.putInt("precision_type", adValue.getPrecisionType());
                                    FunctionLibrary.m_firebaseAnalytics.a("onPaidEvent", bundle);
                                    FunctionLibrary.m_firebaseAnalytics.a("ad_impression", bundle);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new RecordRevenueTask().execute(revenue);
                                        }
                                    });
                                }
                            } catch (Exception ignored) {}
                        }
                    });
                }
            });
        } catch (Exception | Error ignored) {}
    }

    /**
     * Follows the same load, retry and counting pattern as loadInterstitialAd, using
     * f_loadAd_rewarded_ event names and m_rewardedReloadTimes.
     */
    public void loadRewardedAd() {
        try {
            AppActivity activity = FunctionLibrary.getAppActivity();
            if (activity == null) return;

            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(activity, m_rewardedID, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    try {
                        if (FunctionLibrary.m_firebaseAnalytics != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "fail");
                            String fireName = "f_loadAd_rewarded_" + (m_rewardedReloadTimes + 1);
                            FunctionLibrary.m_firebaseAnalytics.a(fireName, bundle);
                        }
                    } catch (Exception ignored) {}

                    m_rewardedAd = null;
                    lastRewardedLoadError = loadAdError.getCode();
                    if (m_rewardedReloadTimes < MAX_RELOAD_TIMES) {
                        ++m_rewardedReloadTimes;
                        long reloadTime = (m_rewardedReloadTimes < MAX_RELOAD_TIMES) ? 1000L : 60000L;
                        FunctionLibrary.delayLoadRewardedAd(reloadTime);
                    }
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    try {
                        if (FunctionLibrary.m_firebaseAnalytics != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "success");
                            String fireName = "f_loadAd_rewarded_" + (m_rewardedReloadTimes + 1);
                            FunctionLibrary.m_firebaseAnalytics.a(fireName, bundle);
                        }
                    } catch (Exception ignored) {}

                    m_rewardedAd = rewardedAd;
                    m_rewardedReloadTimes = 0;
                    lastRewardedLoadError = -1;
                    // Unlike the interstitial path, a successful rewarded load is also announced
                    // to FunctionLibrary.
                    FunctionLibrary.onRewardedAdLoaded();

                    m_rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {}

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            m_rewardedAd = null;
                            // m_userEarnedReward is cleared by showRewardedAd and set by the
                            // reward listener, so it tells whether a reward fired during this
                            // show. A new load follows 2000 ms later.
                            FunctionLibrary.onRewardedAdClosed(m_userEarnedReward);
                            FunctionLibrary.delayLoadRewardedAd(2000);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            m_rewardedAd = null;
                            // A failed show is reported with the reward flag set to true, which
                            // matches what showRewardedAd reports when no ad is ready.
                            m_userEarnedReward = true;
                            FunctionLibrary.onRewardedAdClosed(m_userEarnedReward);
                            FunctionLibrary.delayLoadRewardedAd(2000);
                        }

                        @Override
                        public void onAdImpression() {}

                        @Override
                        public void onAdShowedFullScreenContent() {}
                    });
                    m_rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            try {
                                if (FunctionLibrary.m_firebaseAnalytics != null) {
                                    Bundle bundle = new Bundle();
                                    // Same revenue handling as the banner, tagged as rewarded.
                                    double revenue = adValue.getValueMicros() / 1000000.0;
                                    bundle.putDouble("value", revenue);
                                    bundle.putString("currency", "USD");
                                    bundle.putString("ad_format", "rewarded");
                                    bundle.putInt("precision_type", adValue.getPrecisionType());
                                    FunctionLibrary.m_firebaseAnalytics.a("onPaidEvent", bundle);
                                    FunctionLibrary.m_firebaseAnalytics.a("ad_impression", bundle);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new RecordRevenueTask().execute(revenue);
                                        }
                                    });
                                }
                            } catch (Exception ignored) {}
                        }
                    });
                }
            });
        } catch (Exception | Error ignored) {}
    }

    /**
     * Clears each ad's listeners before dropping its reference and destroys the AdView. The
     * container is emptied and forgotten here but stays attached to the activity's views.
     */
    public void onDestroy() {
        try {
            if (m_interstitalAd != null) {
                m_interstitalAd.setFullScreenContentCallback(null);
                m_interstitalAd.setOnPaidEventListener(null);
                m_interstitalAd = null;
            }

            if (m_rewardedAd != null) {
                m_rewardedAd.setFullScreenContentCallback(null);
                m_rewardedAd.setOnPaidEventListener(null);
                m_rewardedAd = null;
            }

            if (m_banner != null) {
                m_banner.setAdListener(null);
                m_banner.setOnPaidEventListener(null);
                m_banner.destroy();
                m_banner = null;
            }

            if (m_containerView != null) {
                m_containerView.removeAllViews();
                m_containerView = null;
            }
        } catch (Exception | Error ignored) {}
    }

    public void onInitializationComplete() {
        // With ads removed, neither the banner nor the interstitial is loaded, but the rewarded ad
        // always is. The Timer runs on a background thread, so banner creation is posted to the UI
        // thread, and is skipped if removeBanner came in the meantime.
        if (!m_isAdRemoved) {
            final Timer bannerTimer = new Timer();
            bannerTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling from inside the task ends the Timer's background thread after
                    // this single run.
                    bannerTimer.cancel();
                    AppActivity activity = FunctionLibrary.getAppActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!m_isAdRemoved) {
                                    createBanner();
                                }
                            }
                        });
                    }
                }
            }, 1000);
            // The first interstitial load is requested 5000 ms after initialization and the first
            // rewarded load 2000 ms after.
            FunctionLibrary.delayLoadInterstitialAd(5000);
        }
        FunctionLibrary.delayLoadRewardedAd(2000);
    }

    /**
     * Passes the activity's pause on to the AdView; it does nothing before a banner exists.
     */
    public void onPause() {
        try {
            if (m_banner != null) {
                m_banner.pause();
            }
        } catch (Exception | Error ignored) {}
    }

    /**
     * Passes the activity's resume on to the AdView; it does nothing before a banner exists.
     */
    public void onResume() {
        try {
            if (m_banner != null) {
                m_banner.resume();
            }
        } catch (Exception | Error ignored) {}
    }

    /**
     * Unlike setAdRemoved, this also tears down an existing banner and its container, and
     * getBannerHeight returns 0 afterwards.
     */
    public void removeBanner() {
        m_isAdRemoved = true;

        // Runs first so the view is hidden before it is destroyed, and m_bannerVisible stays false
        // for any banner created later.
        setBannerVisible(false);
        m_bannerHeight = 0;

        try {
            if (m_banner != null) {
                m_banner.setAdListener(null);
                m_banner.setOnPaidEventListener(null);
                m_banner.destroy();
                m_banner = null;
            }

            if (m_containerView != null) {
                m_containerView.removeAllViews();
                m_containerView = null;
            }
        } catch (Exception | Error ignored) {}
    }

    /**
     * Only affects onInitializationComplete if called before it or before its banner is created; an
     * existing banner is left as is.
     */
    public void setAdRemoved(boolean removed) {
        m_isAdRemoved = removed;
    }

    /**
     * Can be called before the banner exists, because loadBanner applies the stored value. GONE
     * also frees the layout space the banner took up.
     */
    public void setBannerVisible(boolean visible) {
        m_bannerVisible = visible;
        if (m_banner != null) {
            m_banner.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * With no activity or no loaded ad, onInterstitialAdClosed is called at once so the caller's
     * wait ends. Otherwise the close notification comes later from the full-screen callback.
     */
    public void showInterstitialAd() {
        try {
            AppActivity activity = FunctionLibrary.getAppActivity();
            if (activity == null || m_interstitalAd == null) {
                FunctionLibrary.onInterstitialAdClosed();
                return;
            }
            m_interstitalAd.show(activity);
        } catch (Exception | Error ignored) {}
    }

    /**
     * With no activity or no loaded ad, the close is reported at once with the reward flag true.
     * Otherwise the result arrives through the full-screen callback.
     */
    public void showRewardedAd() {
        try {
            AppActivity activity = FunctionLibrary.getAppActivity();
            if (activity == null || m_rewardedAd == null) {
                FunctionLibrary.onRewardedAdClosed(true);
                return;
            }
            // Cleared before showing, so a reward from an earlier show is not reported for this
            // one.
            m_userEarnedReward = false;
            m_rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    m_userEarnedReward = true;
                }
            });
        } catch (Exception | Error ignored) {}
    }
}
