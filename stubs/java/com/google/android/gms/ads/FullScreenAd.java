// Stand-in written for this project: the common part of the Google Mobile Ads (AdMob) SDK's full-screen ads
// (InterstitialAd, RewardedAd). A load fills when the device is online; a show reports shown, an impression,
// a paid event and (rewarded) the reward, then dismissed; each ad shows once.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private static final int ALREADY_SHOWN = 1;

    private final long m_valueMicros;
    private FullScreenContentCallback m_callback;
    private OnPaidEventListener m_paidListener;
    private boolean m_shown;

    protected FullScreenAd(long valueMicros) {
        m_valueMicros = valueMicros;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // Outcome of a load for this ad unit now: null when it fills.
    public static LoadAdError loadError(String adUnitId) {
        if (!stubs.Network.isConnected()) {
            return new LoadAdError(LoadAdError.NETWORK_ERROR);
        }
        return adUnitId == null || adUnitId.isEmpty() ? new LoadAdError(LoadAdError.INVALID_REQUEST) : null;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        m_callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        m_paidListener = listener;
    }

    protected void present(Runnable reward) {
        post(() -> {
            if (m_shown) {
                if (m_callback != null) m_callback.onAdFailedToShowFullScreenContent(new AdError(ALREADY_SHOWN));
                return;
            }
            m_shown = true;
            if (m_callback != null) {
                m_callback.onAdShowedFullScreenContent();
                m_callback.onAdImpression();
            }
            if (m_paidListener != null) m_paidListener.onPaidEvent(new AdValue(AdValue.PRECISION_ESTIMATED, m_valueMicros));
            if (reward != null) reward.run();
            post(() -> {
                if (m_callback != null) m_callback.onAdDismissedFullScreenContent();
            });
        });
    }
}
