/*
 * Loads and shows myTarget banner, interstitial and rewarded ads for the cocos2d-x activity, and
 * reports each outcome to RussianAdHelper and FunctionLibrary. For banners, createBanner builds a
 * view whose load callbacks are moved onto the UI thread. On success the helper attaches the view
 * and gets its height. On failure the view is dropped and the helper is asked to create a banner
 * again. Interstitial and rewarded ads follow a load, loaded flag, show, dismiss and delayed
 * reload cycle, and a failed load goes back to the helper. When the SDK is not initialized, each
 * load takes the failure path at once, and onDestroy releases everything held.
 */
package com.belvirex.toolkit;

import androidx.annotation.NonNull;

import com.my.target.ads.InterstitialAd;
import com.my.target.ads.MyTargetView;
import com.my.target.ads.Reward;
import com.my.target.ads.RewardedAd;
import com.my.target.common.MyTargetManager;
import com.my.target.common.models.IAdLoadingError;

import org.cocos2dx.cpp.AppActivity;

public class MyTargetAd
{
    private final String TAG = "RussianAd";

    /**
     * Banner currently loading or showing; createBanner replaces it, and it becomes null after a
     * failure or destroyBanner.
     */
    private MyTargetView _banner;
    /**
     * Banner that failed while still attached to a parent; it is kept rather than destroyed until
     * destroyLastBanner runs.
     */
    private MyTargetView _lastBanner;

    private InterstitialAd _interstitialAd;
    /**
     * Set only by onLoad and cleared on failure or show, because _interstitialAd exists from
     * creation, before any ad has arrived.
     */
    private boolean _isInterstitialAdLoaded;

    private RewardedAd _rewardedAd;
    private boolean _isRewardedAdLoaded;
    /**
     * Set by onReward during playback and read in onDismiss, so the game learns whether the
     * rewarded ad finished with a reward.
     */
    private boolean _userEarnedReward;

    public MyTargetAd()
    {
        _banner             = null;
        _lastBanner         = null;

        _interstitialAd     = null;
        _isInterstitialAdLoaded = false;

        _rewardedAd         = null;
        _isRewardedAdLoaded = false;
        _userEarnedReward   = false;
    }

    /**
     * Failure handler for a banner, always run on the UI thread; it gives up on the current view
     * and asks the helper to build a new banner.
     */
    private void onBannerLoadFailed()
    {
        if (_banner != null)
        {
            // A view still in the hierarchy is not destroyed here; it is moved to _lastBanner, and
            // the new banner can replace it later through destroyLastBanner.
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

        // The helper may be null, for example during shutdown, in which case no retry is
        // requested.
        RussianAdHelper russianAdHelper = FunctionLibrary.getRussianAdHelper();

        if (russianAdHelper != null)
        {
            russianAdHelper.createBanner();
        }
    }

    /**
     * Success handler, run on the UI thread; it attaches the view once and reports its pixel
     * height so the layout can reserve space.
     */
    private void onBannerLoaded()
    {
        RussianAdHelper russianAdHelper = FunctionLibrary.getRussianAdHelper();

        if (russianAdHelper != null && _banner != null)
        {
            // This runs on each onLoad for the view, so the parent check keeps the same view from
            // being added twice, while the height is still refreshed each time.
            if (_banner.getParent() == null)
            {
                russianAdHelper.addBanner(_banner);
            }

            russianAdHelper.updateBannerHeight(_banner.getSize().getHeightPixels());
        }
    }

    /**
     * Builds a 320x50 banner for the numeric slot id in adUnitId and starts loading; the
     * listener's results arrive through onBannerLoaded or onBannerLoadFailed.
     */
    public void createBanner(final String adUnitId)
    {
        // With the SDK not ready, no view is built and the failure path runs immediately, so the
        // helper can fall back.
        if (!MyTargetManager.isSdkInitialized())
        {
            if (FunctionLibrary.isMainThread())
            {
                onBannerLoadFailed();
            }
            else
            {
                // The failure handler touches views, so it is posted to the UI thread when
                // createBanner is called from another thread.
                FunctionLibrary.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        onBannerLoadFailed();
                    }
                });
            }

            return;
        }

        try
        {
            AppActivity appActivity = FunctionLibrary.getAppActivity();

            if (appActivity != null)
            {
                _banner = new MyTargetView(appActivity);
                // A non-numeric adUnitId makes parseInt throw; the empty catch below then swallows
                // it, leaving no banner and no fallback call.
                _banner.setSlotId(Integer.parseInt(adUnitId));
                _banner.setAdSize(MyTargetView.AdSize.ADSIZE_320x50);
                _banner.setRefreshAd(true);
                _banner.setListener(new MyTargetView.MyTargetViewListener()
                {
                    @Override
                    public void onClick(@NonNull final MyTargetView myTargetView)
                    {

                    }

                    @Override
                    public void onLoad(@NonNull final MyTargetView myTargetView)
                    {
                        // SDK callbacks may arrive off the main thread; view changes in
                        // onBannerLoaded must run on the UI thread, so the call is hopped over
                        // when needed.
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
                    public void onNoAd(@NonNull final IAdLoadingError iAdLoadingError, @NonNull final MyTargetView myTargetView)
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
                    public void onShow(@NonNull final MyTargetView myTargetView)
                    {

                    }
                });
                _banner.load();
            }
        }
        catch (Exception exception)
        {
        }
    }

    /**
     * The listener is removed before destroy, so no late onLoad or onNoAd can act on a view that
     * is being released.
     */
    public void destroyBanner()
    {
        if (this._banner != null)
        {
            this._banner.setListener(null);
            this._banner.destroy();

            this._banner = null;
        }
    }

    public void destroyLastBanner()
    {
        if (this._lastBanner != null)
        {
            this._lastBanner.setListener(null);
            this._lastBanner.destroy();

            this._lastBanner = null;
        }
    }

    /**
     * Both checks are needed: the object exists while loading, and the flag confirms that onLoad
     * has fired.
     */
    public boolean isInterstitialAdLoaded()
    {
        return _interstitialAd != null && _isInterstitialAdLoaded;
    }

    public boolean isRewardedAdLoaded()
    {
        return _rewardedAd != null && _isRewardedAdLoaded;
    }

    /**
     * Creates an InterstitialAd for the numeric slot id and loads it; on success the helper is
     * told, and on failure the helper is asked to load again.
     */
    public void loadInterstitialAd(final String adUnitId)
    {
        // Clears any existing ad and its flag, then hands control back to the helper, so callers
        // get the same retry signal as after a failed load.
        if (!MyTargetManager.isSdkInitialized())
        {
            _isInterstitialAdLoaded = false;

            if (_interstitialAd != null)
            {
                _interstitialAd.setListener(null);
                _interstitialAd.destroy();
                _interstitialAd = null;
            }

            RussianAdHelper russianAdHelper = FunctionLibrary.getRussianAdHelper();

            if (russianAdHelper != null)
            {
                russianAdHelper.loadInterstitialAd();
            }

            return;
        }

        try
        {
            AppActivity appActivity = FunctionLibrary.getAppActivity();

            if (appActivity != null)
            {
                // As in createBanner, a non-numeric adUnitId throws here and is swallowed by the
                // catch below, with no fallback call.
                _interstitialAd = new InterstitialAd(Integer.parseInt(adUnitId), appActivity);
                _interstitialAd.setListener(new InterstitialAd.InterstitialAdListener()
                {
                    @Override
                    public void onClick(@NonNull final InterstitialAd interstitialAd)
                    {

                    }

                    @Override
                    public void onDismiss(@NonNull final InterstitialAd interstitialAd)
                    {
                        // After a show the ad is spent, so it is destroyed and the game is told
                        // the interstitial closed; a new load is then scheduled through
                        // FunctionLibrary with 1000.
                        if (_interstitialAd != null)
                        {
                            _interstitialAd.setListener(null);
                            _interstitialAd.destroy();
                            _interstitialAd = null;
                        }

                        FunctionLibrary.onInterstitialAdClosed();
                        FunctionLibrary.delayLoadInterstitialAd(1000);
                    }

                    @Override
                    public void onDisplay(@NonNull final InterstitialAd interstitialAd)
                    {

                    }

                    @Override
                    public void onLoad(@NonNull final InterstitialAd interstitialAd)
                    {
                        _isInterstitialAdLoaded = true;

                        RussianAdHelper russianAdHelper = FunctionLibrary.getRussianAdHelper();

                        if (russianAdHelper != null)
                        {
                            russianAdHelper.onInterstitialAdLoaded();
                        }
                    }

                    @Override
                    public void onNoAd(@NonNull final IAdLoadingError iAdLoadingError, @NonNull final InterstitialAd interstitialAd)
                    {
                        // The flag is cleared before the ad is destroyed, so
                        // isInterstitialAdLoaded is false at the moment the helper is asked to
                        // retry.
                        _isInterstitialAdLoaded = false;

                        if (_interstitialAd != null)
                        {
                            _interstitialAd.setListener(null);
                            _interstitialAd.destroy();
                            _interstitialAd = null;
                        }

                        RussianAdHelper russianAdHelper = FunctionLibrary.getRussianAdHelper();

                        if (russianAdHelper != null)
                        {
                            russianAdHelper.loadInterstitialAd();
                        }
                    }

                    @Override
                    public void onVideoCompleted(@NonNull final InterstitialAd interstitialAd)
                    {

                    }
                });
                _interstitialAd.load();
            }
        }
        catch (Exception exception)
        {
        }
    }

    /**
     * Mirrors loadInterstitialAd for rewarded ads, with the extra reward flag that onDismiss
     * passes to the game.
     */
    public void loadRewardedAd(final String adUnitId)
    {
        if (!MyTargetManager.isSdkInitialized())
        {
            _isRewardedAdLoaded = false;

            if (_rewardedAd != null)
            {
                _rewardedAd.setListener(null);
                _rewardedAd.destroy();
                _rewardedAd = null;
            }

            RussianAdHelper russianAdHelper = FunctionLibrary.getRussianAdHelper();

            if (russianAdHelper != null)
            {
                russianAdHelper.loadRewardedAd();
            }

            return;
        }

        try
        {
            // Cleared before the new ad exists, so a reward from the previous ad cannot carry into
            // the next onDismiss, nor its loaded flag make the new ad count as loaded before onLoad.
            _userEarnedReward = false;
            _isRewardedAdLoaded = false;

            AppActivity appActivity = FunctionLibrary.getAppActivity();

            if (appActivity != null)
            {
                _rewardedAd = new RewardedAd(Integer.parseInt(adUnitId), appActivity);
                _rewardedAd.setListener(new RewardedAd.RewardedAdListener()
                {
                    @Override
                    public void onClick(@NonNull final RewardedAd rewardedAd)
                    {

                    }

                    @Override
                    public void onDismiss(@NonNull final RewardedAd rewardedAd)
                    {
                        // The ad is destroyed before the game is told, so a reload requested from
                        // that callback cannot see the old object as loaded.
                        if (_rewardedAd != null)
                        {
                            _rewardedAd.setListener(null);
                            _rewardedAd.destroy();
                            _rewardedAd = null;
                        }

                        // Passes whether onReward fired for this ad; the flag stays set until the
                        // next loadRewardedAd clears it.
                        FunctionLibrary.onRewardedAdClosed(_userEarnedReward);
                        FunctionLibrary.delayLoadRewardedAd(500);
                    }

                    @Override
                    public void onDisplay(@NonNull final RewardedAd rewardedAd)
                    {

                    }

                    @Override
                    public void onLoad(@NonNull final RewardedAd rewardedAd)
                    {
                        _isRewardedAdLoaded = true;

                        RussianAdHelper russianAdHelper = FunctionLibrary.getRussianAdHelper();

                        if (russianAdHelper != null)
                        {
                            russianAdHelper.onRewardedAdLoaded();
                        }
                    }

                    @Override
                    public void onNoAd(@NonNull final IAdLoadingError iAdLoadingError, @NonNull final RewardedAd rewardedAd)
                    {
                        _isRewardedAdLoaded = false;

                        if (_rewardedAd != null)
                        {
                            _rewardedAd.setListener(null);
                            _rewardedAd.destroy();
                            _rewardedAd = null;
                        }

                        RussianAdHelper russianAdHelper = FunctionLibrary.getRussianAdHelper();

                        if (russianAdHelper != null)
                        {
                            russianAdHelper.loadRewardedAd();
                        }
                    }

                    @Override
                    public void onReward(@NonNull final Reward reward, @NonNull final RewardedAd rewardedAd)
                    {
                        // Only records the reward; the game hears about it when the ad is
                        // dismissed.
                        _userEarnedReward = true;
                    }
                });
                _rewardedAd.load();
            }
        }
        catch (Exception exception)
        {
        }
    }

    /**
     * Releases both banners and both full-screen ads; the loaded flags are left as they are, but
     * isInterstitialAdLoaded and isRewardedAdLoaded still return false because the objects are
     * null.
     */
    public void onDestroy()
    {
        destroyLastBanner();
        destroyBanner();

        if (_interstitialAd != null)
        {
            _interstitialAd.setListener(null);
            _interstitialAd.destroy();
            _interstitialAd = null;
        }

        if (_rewardedAd != null)
        {
            _rewardedAd.setListener(null);
            _rewardedAd.destroy();
            _rewardedAd = null;
        }
    }

    public void showInterstitialAd()
    {
        if (isInterstitialAdLoaded())
        {
            // The flag is cleared before show, so a second call before onDismiss does nothing
            // instead of showing the same ad twice.
            _isInterstitialAdLoaded = false;
            _interstitialAd.show();
        }
    }

    public void showRewardedAd()
    {
        // Unlike interstitials, the loaded flag is not cleared here; the ad becomes unavailable
        // only once onDismiss nulls _rewardedAd.
        if (isRewardedAdLoaded())
        {
            _rewardedAd.show();
        }
    }
}
