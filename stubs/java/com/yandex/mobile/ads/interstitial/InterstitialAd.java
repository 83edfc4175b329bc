// Stand-in for the Yandex Mobile Ads SDK's InterstitialAd, written for this project: shown once, it reports
// shown, an impression, then dismissed, later on the main looper.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;

public class InterstitialAd {
    private InterstitialAdEventListener m_listener;
    private boolean m_shown;

    public void setAdEventListener(InterstitialAdEventListener listener) {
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
            if (m_listener != null) m_listener.onAdDismissed();
        });
    }
}
