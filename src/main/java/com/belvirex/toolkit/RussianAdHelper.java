package com.belvirex.toolkit;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.cpp.AppActivity;

/**
 * Russian-locale counterpart of AdmobHelper. Banner, interstitial and rewarded ads come from
 * YandexAd and MyTargetAd in turn: every load attempt takes the next network (Yandex, myTarget,
 * Yandex, ...), and a wrapper whose load fails calls back here for the next attempt.
 */
public class RussianAdHelper {

    /**
     * Upper bound on consecutive attempts for each ad type. Without it two failing networks would
     * hand the load back and forth forever. The count resets on every successful load.
     */
    private final int MAX_RELOAD_TIMES = 10;
    private boolean m_isAdRemoved = false;

    private final YandexAd m_yandexAd = new YandexAd();
    private final MyTargetAd m_myTargetAd = new MyTargetAd();

    private FrameLayout m_containerView = null;
    private int m_bannerHeight = 0;
    private boolean m_bannerVisible = true;

    // Attempt counters; an even count means the next attempt goes to Yandex, odd to myTarget.
    private int m_bannerTurn = 0;
    private int m_bannerReloadTimes = 0;
    private int m_interstitialTurn = 0;
    private int m_interstitialReloadTimes = 0;
    private int m_rewardedTurn = 0;
    private int m_rewardedReloadTimes = 0;

    private String m_yandexBannerID = "YOUR_YANDEX_BANNER_AD_UNIT_ID";
    private String m_yandexInterstitialID = "YOUR_YANDEX_INTERSTITIAL_AD_UNIT_ID";
    private String m_yandexRewardedID = "YOUR_YANDEX_REWARDED_AD_UNIT_ID";

    // myTarget slot ids are numbers: MyTargetAd reads them with Integer.parseInt. 0 marks the
    // placeholder until the real slot ids are filled in.
    private String m_myTargetBannerID = "0";
    private String m_myTargetInterstitialID = "0";
    private String m_myTargetRewardedID = "0";

    public void createBanner() {
        if (m_isAdRemoved || m_bannerReloadTimes >= MAX_RELOAD_TIMES) {
            return;
        }
        ++m_bannerReloadTimes;

        if (m_bannerTurn++ % 2 == 0) {
            m_yandexAd.createBanner(m_yandexBannerID);
        } else {
            m_myTargetAd.createBanner(m_myTargetBannerID);
        }
    }

    /**
     * Called by a wrapper when its banner view first loads. The view replaces whatever banner the
     * container held; banners parked by the wrappers after a failure are destroyed here.
     */
    public void addBanner(View banner) {
        AppActivity activity = FunctionLibrary.getAppActivity();
        if (activity == null || banner == null) return;

        m_bannerReloadTimes = 0;

        try {
            if (m_containerView == null) {
                m_containerView = new FrameLayout(activity);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                activity.addContentView(m_containerView, params);
            }
            // Applies any visibility set through setBannerVisible before the banner existed.
            m_containerView.setVisibility(m_bannerVisible ? View.VISIBLE : View.GONE);

            m_containerView.removeAllViews();
            FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            bannerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            m_containerView.addView(banner, bannerParams);
        } catch (Exception | Error ignored) {}

        m_yandexAd.destroyLastBanner();
        m_myTargetAd.destroyLastBanner();
    }

    /**
     * Reported only when it changes, so banner refreshes of the same size send no update.
     */
    public void updateBannerHeight(int height) {
        if (m_bannerHeight != height) {
            m_bannerHeight = height;
            FunctionLibrary.updateBannerHeight(m_bannerHeight);
        }
    }

    public int getBannerHeight() {
        return m_bannerHeight;
    }

    public boolean isInterstitialAdLoaded() {
        return m_yandexAd.isInterstitialAdLoaded() || m_myTargetAd.isInterstitialAdLoaded();
    }

    public boolean isRewardedAdLoaded() {
        return m_yandexAd.isRewardedAdLoaded() || m_myTargetAd.isRewardedAdLoaded();
    }

    public void loadInterstitialAd() {
        if (m_interstitialReloadTimes >= MAX_RELOAD_TIMES) {
            return;
        }
        ++m_interstitialReloadTimes;

        if (m_interstitialTurn++ % 2 == 0) {
            m_yandexAd.loadInterstitialAd(m_yandexInterstitialID);
        } else {
            m_myTargetAd.loadInterstitialAd(m_myTargetInterstitialID);
        }
    }

    public void onInterstitialAdLoaded() {
        m_interstitialReloadTimes = 0;
    }

    public void loadRewardedAd() {
        if (m_rewardedReloadTimes >= MAX_RELOAD_TIMES) {
            return;
        }
        ++m_rewardedReloadTimes;

        if (m_rewardedTurn++ % 2 == 0) {
            m_yandexAd.loadRewardedAd(m_yandexRewardedID);
        } else {
            m_myTargetAd.loadRewardedAd(m_myTargetRewardedID);
        }
    }

    public void onRewardedAdLoaded() {
        m_rewardedReloadTimes = 0;
        FunctionLibrary.onRewardedAdLoaded();
    }

    public void onDestroy() {
        try {
            m_yandexAd.onDestroy();
            m_myTargetAd.onDestroy();

            if (m_containerView != null) {
                m_containerView.removeAllViews();
                m_containerView = null;
            }
        } catch (Exception | Error ignored) {}
    }

    /**
     * Same schedule as AdmobHelper.onInitializationComplete: with ads removed only the rewarded ad
     * is loaded.
     */
    public void onInitializeCompleted() {
        if (!m_isAdRemoved) {
            final Timer bannerTimer = new Timer();
            bannerTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    bannerTimer.cancel();
                    FunctionLibrary.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!m_isAdRemoved) {
                                createBanner();
                            }
                        }
                    });
                }
            }, 1000);
            FunctionLibrary.delayLoadInterstitialAd(5000);
        }
        FunctionLibrary.delayLoadRewardedAd(2000);
    }

    // Neither wrapper has pause or resume work; kept for FunctionLibrary's lifecycle forwarding.
    public void onPause() {}

    public void onResume() {}

    public void removeBannerByIAP() {
        // Setting the flag first keeps createBanner from starting a new banner.
        m_isAdRemoved = true;

        setBannerVisible(false);
        m_bannerHeight = 0;

        try {
            m_yandexAd.destroyLastBanner();
            m_yandexAd.destroyBanner();
            m_myTargetAd.destroyLastBanner();
            m_myTargetAd.destroyBanner();

            if (m_containerView != null) {
                m_containerView.removeAllViews();
                m_containerView = null;
            }
        } catch (Exception | Error ignored) {}
    }

    public void setAdRemoved(boolean removed) {
        m_isAdRemoved = removed;
    }

    public void setBannerVisible(boolean visible) {
        m_bannerVisible = visible;
        if (m_containerView != null) {
            m_containerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showInterstitialAd() {
        // The caller always receives a close callback, even with no ad to show.
        if (FunctionLibrary.getAppActivity() != null) {
            if (m_yandexAd.isInterstitialAdLoaded()) {
                m_yandexAd.showInterstitialAd();
                return;
            }
            if (m_myTargetAd.isInterstitialAdLoaded()) {
                m_myTargetAd.showInterstitialAd();
                return;
            }
        }
        FunctionLibrary.onInterstitialAdClosed();
    }

    public void showRewardedAd() {
        // With no ad to show, the caller is told the reward was earned.
        if (FunctionLibrary.getAppActivity() != null) {
            if (m_yandexAd.isRewardedAdLoaded()) {
                m_yandexAd.showRewardedAd();
                return;
            }
            if (m_myTargetAd.isRewardedAdLoaded()) {
                m_myTargetAd.showRewardedAd();
                return;
            }
        }
        FunctionLibrary.onRewardedAdClosed(true);
    }
}
