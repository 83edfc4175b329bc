// Stand-in for the Yandex Mobile Ads SDK's RewardedAdLoader, written for this project: loads fill when
// the device is online and fail otherwise, answered later on the main looper.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

public class RewardedAdLoader {
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private RewardedAdLoadListener m_listener;

    public RewardedAdLoader(Context context) {
    }

    public void setAdLoadListener(RewardedAdLoadListener listener) {
        m_listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        String adUnitId = configuration.getAdUnitId();
        m_handler.post(() -> {
            AdRequestError error = AdRequestError.check(adUnitId);
            if (m_listener == null) {
                return;
            }
            if (error == null) {
                m_listener.onAdLoaded(new RewardedAd());
            } else {
                m_listener.onAdFailedToLoad(error);
            }
        });
    }

    public void cancelLoading() {
        m_handler.removeCallbacksAndMessages(null);
    }
}
