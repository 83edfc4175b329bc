/*
 * Loads and shows Yandex Mobile Ads banner, interstitial and rewarded ads for the cocos2d-x
 * activity, and reports results to RussianAdHelper and FunctionLibrary. Banners use an inline size
 * derived from the screen. A failed banner load is retried on the same view up to five times
 * before the helper is asked for a new banner. A successful load attaches the view and schedules a
 * one-shot timer that loads it again after a remote-config interval. Interstitial and rewarded ads
 * use loaders that are created once and reused; an ad object is held only from its onAdLoaded
 * until it is dismissed or fails to show. onDestroy cancels the loaders and drops every reference.
 */
package com.belvirex.toolkit;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.cpp.AppActivity;

public class YandexAd
{
    private final String TAG = "RussianAd";
    private final boolean TEST_MODE = false;

    /**
     * Banner currently loading or showing; null after destroyBanner or after the retry limit is
     * reached.
     */
    private BannerAdView _banner;
    /**
     * Banner that exhausted its retries while still attached; it is kept rather than destroyed
     * until destroyLastBanner runs.
     */
    private BannerAdView _lastBanner;
    /**
     * Count of consecutive failed banner loads; it is reset to zero by a successful load and after
     * giving up.
     */
    private int _bannerReloadTimes;

    private InterstitialAdLoader _interstitialLoader;
    private InterstitialAd _interstitialAd;

    private RewardedAdLoader _rewardedLoader;
    private RewardedAd _rewardedAd;
    private boolean _userEarnedReward;

    public YandexAd()
    {
        _banner                 = null;
        _lastBanner             = null;
        _bannerReloadTimes      = 0;
        _interstitialLoader     = null;
        _interstitialAd         = null;
        _rewardedLoader         = null;
        _rewardedAd             = null;
        _userEarnedReward       = false;
    }

    /**
     * Returns an inline banner size that is as wide as the screen and one tenth of its height,
     * both in dp, or null when there is no activity or window manager, or when anything throws.
     */
    private BannerAdSize getAdSize()
    {
        Activity appActivity = FunctionLibrary.getAppActivity();

        if (appActivity != null)
        {
            try
            {
                if (appActivity.getWindowManager() != null)
                {
                    // Определяем ширину экрана в dp:
                    Display display = appActivity.getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                    float widthPixels  = outMetrics.widthPixels;  // в пикселях
                    float heightPixels = outMetrics.heightPixels; // в пикселях
                    float density      = outMetrics.density;
                    int adaptiveBannerWidth = Math.round(widthPixels/density); // в dp
                    // Определяем высоту баннера в dp:
                    int adaptiveBannerHeight = (int)(Math.round(heightPixels/density)*0.1f);
                    // Создаем BannerAdSize с адаптивными шириной и высотой баннера

                    return BannerAdSize.inlineSize(appActivity, adaptiveBannerWidth, adaptiveBannerHeight);
                }
            }
            catch (Exception exception)
            {
            }
            catch (Error error)
            {
            }
        }

        return null;
    }

    /**
     * Retries the same view for the first five failures; the sixth consecutive failure resets the
     * counter and hands over to the helper. For example, counts 0 through 4 reload, and a count of
     * 5 gives up.
     */
    private void onBannerLoadFailed()
    {
        if (_bannerReloadTimes < 5)
        {
            if (_banner != null)
            {
                // A null _banner still counts as an attempt, so the counter moves toward the limit
                // even when nothing can be reloaded.
                _banner.loadAd(new AdRequest.Builder().build());
            }

            _bannerReloadTimes++;
        }
        else
        {
            _bannerReloadTimes = 0;

            if (_banner != null)
            {
                // An attached view is parked in _lastBanner instead of being destroyed, and the
                // helper's new banner can replace it later through destroyLastBanner.
                if (_banner.getParent() != null)
                {
                    _lastBanner = _banner;
                    _banner     = null;
                }
                else
                {
                    destroyBanner();
                }
            }

            RussianAdHelper russianAdHelper = FunctionLibrary.getRussianAdHelper();

            if (russianAdHelper != null)
            {
                russianAdHelper.createBanner();
            }
        }
    }

    /**
     * Success handler, run on the UI thread: it clears the failure count, attaches the view once,
     * reports its height, and schedules the next reload.
     */
    private void onBannerLoaded()
    {
        _bannerReloadTimes = 0;

        Activity appActivity = FunctionLibrary.getAppActivity();
        RussianAdHelper russianAdHelper = FunctionLibrary.getRussianAdHelper();

        if (appActivity != null && russianAdHelper != null && _banner != null)
        {
            if (_banner.getParent() == null)
            {
                russianAdHelper.addBanner(_banner);
            }

            // getAdSize is the size that createBanner set; requireNonNull throws if the view ever
            // reports none, and the NullPointerException is not caught here.
            russianAdHelper.updateBannerHeight(Objects.requireNonNull(_banner.getAdSize()).getHeightInPixels(appActivity));
        }

        // The interval comes from remote config under this key, defaulting to 30 seconds when it
        // is not available.
        final int intervalSeconds = FunctionLibrary.getRemoteInt("ru_banner_auto_refresh_sec", 30);

        final Timer timer = new Timer();
        // Each successful load creates a fresh single-use Timer, so refreshes chain: load, then
        // wait, then reload, then onBannerLoaded schedules the next wait.
        TimerTask timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                // Cancelling inside run ends this Timer's background thread after its one task, so
                // timers do not pile up across refreshes.
                timer.cancel();
                FunctionLibrary.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The reload is posted to the UI thread and re-checks _banner, so a timer
                        // that fires after destroyBanner or a give-up does nothing.
                        if (_banner != null)
                        {
                            _banner.loadAd(new AdRequest.Builder().build());
                        }
                    }
                });
            }
        };

        // The product is computed as a long, so 30 becomes 30000 milliseconds without any risk of
        // int overflow for large remote values.
        timer.schedule(timerTask, intervalSeconds * 1000L);
    }

    /**
     * Builds a BannerAdView with the computed size and starts the first load; if no size can be
     * computed, nothing is created and no fallback is triggered.
     */
    public void createBanner(final String adUnitId)
    {
        try
        {
            AppActivity appActivity = FunctionLibrary.getAppActivity();
            BannerAdSize adSize = getAdSize();

            if (appActivity != null && adSize != null)
            {
                _banner = new BannerAdView(appActivity);

                _banner.setAdUnitId(adUnitId);
                _banner.setAdSize(adSize);
                _banner.setBannerAdEventListener(new BannerAdEventListener() {
                    @Override
                    public void onAdLoaded()
                    {
                        // SDK callbacks may come off the main thread; both handlers change views
                        // or the shared counter, so they are hopped onto the UI thread when
                        // needed.
                        if (FunctionLibrary.isMainThread())
                        {
                            onBannerLoaded();
                        }
                        else
                        {
                            FunctionLibrary.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    onBannerLoaded();
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull final AdRequestError adRequestError)
                    {
                        if (FunctionLibrary.isMainThread())
                        {
                            onBannerLoadFailed();
                        }
                        else
                        {
                            FunctionLibrary.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    onBannerLoadFailed();
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdClicked()
                    {

                    }

                    @Override
                    public void onLeftApplication()
                    {

                    }

                    @Override
                    public void onReturnedToApplication()
                    {

                    }

                    @Override
                    public void onImpression(@Nullable final ImpressionData impressionData)
                    {

                    }
                });
                _banner.loadAd(new AdRequest.Builder().build());
            }
        }
        catch (Exception exception)
        {
        }
    }

    /**
     * The listener is removed before destroy, so no late load result can run onBannerLoaded or
     * onBannerLoadFailed on a released view.
     */
    public void destroyBanner()
    {
        if (this._banner != null)
        {
            this._banner.setBannerAdEventListener(null);
            this._banner.destroy();

            this._banner = null;
        }
    }

    public void destroyLastBanner()
    {
        if (this._lastBanner != null)
        {
            this._lastBanner.setBannerAdEventListener(null);
            this._lastBanner.destroy();

            this._lastBanner = null;
        }
    }

    /**
     * Non-null only between the loader's onAdLoaded and a dismiss, a failed show, a failed load,
     * or onDestroy.
     */
    public boolean isInterstitialAdLoaded()
    {
        return _interstitialAd != null;
    }

    public boolean isRewardedAdLoaded()
    {
        return _rewardedAd != null;
    }

    /**
     * The loader and its listener are built on the first call and reused; later calls only send a
     * new request with the given adUnitId.
     */
    public void loadInterstitialAd(final String adUnitId)
    {
        try
        {
            Activity appActivity = FunctionLibrary.getAppActivity();

            if (appActivity != null)
            {
                // Because the listener is attached only here, the activity captured by the first
                // loader stays in use for every later request.
                if (_interstitialLoader == null)
                {
                    _interstitialLoader = new InterstitialAdLoader(appActivity);
                    _interstitialLoader.setAdLoadListener(new InterstitialAdLoadListener() {
                        @Override
                        public void onAdLoaded(@NonNull final InterstitialAd interstitialAd) {
                            // The loaded ad is stored before its event listener is set and before
                            // the helper is notified, so showInterstitialAd already works inside
                            // that callback.
                            _interstitialAd = interstitialAd;
                            _interstitialAd.setAdEventListener(new InterstitialAdEventListener() {
                                @Override
                                public void onAdShown() {

                                }

                                // A failed show is treated like a dismissal: the ad is dropped,
                                // the game is told the interstitial closed, and a reload is
                                // scheduled through FunctionLibrary with 1000.
                                @Override
                                public void onAdFailedToShow(@NonNull final AdError adError) {
                                    if (_interstitialAd != null) {
                                        _interstitialAd.setAdEventListener(null);
                                        _interstitialAd = null;
                                    }

                                    FunctionLibrary.onInterstitialAdClosed();
                                    FunctionLibrary.delayLoadInterstitialAd(1000);
                                }

                                @Override
                                public void onAdDismissed() {
                                    if (_interstitialAd != null) {
                                        _interstitialAd.setAdEventListener(null);
                                        _interstitialAd = null;
                                    }

                                    FunctionLibrary.onInterstitialAdClosed();
                                    FunctionLibrary.delayLoadInterstitialAd(1000);
                                }

                                @Override
                                public void onAdClicked() {

                                }

                                @Override
                                public void onAdImpression(@Nullable final ImpressionData impressionData) {

                                }
                            });

                            RussianAdHelper russianAdHelper = FunctionLibrary.getRussianAdHelper();

                            if (russianAdHelper != null) {
                                russianAdHelper.onInterstitialAdLoaded();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull final AdRequestError adRequestError)
                        {
                            // Any earlier ad reference is dropped before the helper is asked to
                            // retry.
                            _interstitialAd = null;

                            RussianAdHelper russianAdHelper = FunctionLibrary.getRussianAdHelper();

                            if (russianAdHelper != null)
                            {
                                russianAdHelper.loadInterstitialAd();
                            }
                        }
                    });
                }

                AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(adUnitId).build();

                _interstitialLoader.loadAd(adRequestConfiguration);
            }
        }
        catch (Exception exception)
        {
        }
    }

    /**
     * Works like loadInterstitialAd with a reusable loader, and also clears the reward flag so
     * each new request starts unrewarded.
     */
    public void loadRewardedAd(final String adUnitId)
    {
        try
        {
            _userEarnedReward = false;

            Activity appActivity = FunctionLibrary.getAppActivity();

            if (appActivity != null)
            {
                if (_rewardedLoader == null)
                {
                    _rewardedLoader = new RewardedAdLoader(appActivity);
                    _rewardedLoader.setAdLoadListener(new RewardedAdLoadListener() {
                        @Override
                        public void onAdLoaded(@NonNull final RewardedAd rewardedAd) {
                            // This replaces any previous rewarded ad reference without further
                            // cleanup; the reward flag set in onRewarded belongs to whichever ad
                            // is showing.
                            _rewardedAd = rewardedAd;
                            _rewardedAd.setAdEventListener(new RewardedAdEventListener() {
                                @Override
                                public void onAdShown() {

                                }

                                @Override
                                public void onAdFailedToShow(@NonNull final AdError adError) {
                                    if (_rewardedAd != null) {
                                        _rewardedAd.setAdEventListener(null);
                                        _rewardedAd = null;
                                    }

                                    FunctionLibrary.onRewardedAdClosed(true);
                                    FunctionLibrary.delayLoadRewardedAd(500);
                                }

                                @Override
                                public void onAdDismissed() {
                                    if (_rewardedAd != null) {
                                        _rewardedAd.setAdEventListener(null);
                                        _rewardedAd = null;
                                    }

                                    FunctionLibrary.onRewardedAdClosed(_userEarnedReward);
                                    FunctionLibrary.delayLoadRewardedAd(500);
                                }

                                @Override
                                public void onAdClicked() {

                                }

                                @Override
                                public void onAdImpression(@Nullable final ImpressionData impressionData) {

                                }

                                @Override
                                public void onRewarded(@NonNull final Reward reward) {
                                    // Only records the reward; it is reported when the ad is
                                    // dismissed, and the next loadRewardedAd clears it.
                                    _userEarnedReward = true;
                                }
                            });

                            RussianAdHelper russianAdHelper = FunctionLibrary.getRussianAdHelper();

                            if (russianAdHelper != null) {
                                russianAdHelper.onRewardedAdLoaded();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull final AdRequestError adRequestError)
                        {
                            // Any earlier ad reference is dropped before the helper is asked to
                            // retry.
                            _rewardedAd = null;

                            RussianAdHelper russianAdHelper = FunctionLibrary.getRussianAdHelper();

                            if (russianAdHelper != null)
                            {
                                russianAdHelper.loadRewardedAd();
                            }
                        }
                    });
                }

                AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(adUnitId).build();

                _rewardedLoader.loadAd(adRequestConfiguration);
            }
        }
        catch (Exception exception)
        {
        }
    }

    /**
     * Cancels pending loads and removes the load listeners first, so a late result cannot put an
     * ad back into the fields; then it drops the held ads.
     */
    public void onDestroy()
    {
        destroyLastBanner();
        destroyBanner();

        if (_interstitialLoader != null)
        {
            _interstitialLoader.cancelLoading();
            _interstitialLoader.setAdLoadListener(null);
            _interstitialLoader = null;
        }

        if (_interstitialAd != null)
        {
            _interstitialAd.setAdEventListener(null);
            _interstitialAd = null;
        }

        if (_rewardedLoader != null)
        {
            _rewardedLoader.cancelLoading();
            _rewardedLoader.setAdLoadListener(null);
            _rewardedLoader = null;
        }

        if (_rewardedAd != null)
        {
            _rewardedAd.setAdEventListener(null);
            _rewardedAd = null;
        }
    }

    /**
     * The ad needs a live activity to show; without one the call does nothing and the ad stays
     * loaded.
     */
    public void showInterstitialAd()
    {
        if (isInterstitialAdLoaded())
        {
            Activity appActivity = FunctionLibrary.getAppActivity();

            if (appActivity != null)
            {
                _interstitialAd.show(appActivity);
            }
        }
    }

    /**
     * The reference is not cleared here; it stays non-null until onAdDismissed or
     * onAdFailedToShow, so isRewardedAdLoaded remains true while the ad is on screen.
     */
    public void showRewardedAd()
    {
        Activity appActivity = FunctionLibrary.getAppActivity();

        if (appActivity != null && isRewardedAdLoaded())
        {
            _rewardedAd.show(appActivity);
        }
    }
}
