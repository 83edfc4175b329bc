// Stand-in for the Yandex Mobile Ads SDK's RewardedAd, written for this project: shown once, it reports
// shown, an impression, the reward, then dismissed, later on the main looper.
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;

public class RewardedAd {
    private RewardedAdEventListener m_listener;
    private boolean m_shown;

    public void setAdEventListener(RewardedAdEventListener listener) {
        m_listener = listener;
    }

    public void show(Activity activity) {
        boolean failed = m_shown || activity.isFinishing();
        m_shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failed) {
                if (m_listener != null) m_listener.onAdFailedToShow(new AdError("Ad already shown or activity finishing"));
                return;
            }
            if (m_listener != null) m_listener.onAdShown();
            if (m_listener != null) m_listener.onAdImpression(new ImpressionData());
            if (m_listener != null) m_listener.onRewarded(new Reward());
            if (m_listener != null) m_listener.onAdDismissed();
        });
    }
}
