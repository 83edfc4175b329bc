// Stand-in for the Yandex Mobile Ads SDK's BannerAdView, written for this project: a banner view whose
// load fills when the device is online and fails otherwise, answered later on the main looper.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class BannerAdView extends FrameLayout {
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private String m_adUnitId;
    private BannerAdSize m_adSize;
    private BannerAdEventListener m_listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        m_adUnitId = adUnitId;
    }

    public void setAdSize(BannerAdSize adSize) {
        m_adSize = adSize;
    }

    public BannerAdSize getAdSize() {
        return m_adSize;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        m_listener = listener;
    }

    public void loadAd(AdRequest request) {
        m_handler.post(() -> {
            AdRequestError error = m_adSize == null ? new AdRequestError("Invalid request: no ad size")
                    : AdRequestError.check(m_adUnitId);
            if (m_listener == null) {
                return;
            }
            if (error == null) {
                m_listener.onAdLoaded();
            } else {
                m_listener.onAdFailedToLoad(error);
            }
        });
    }

    public void destroy() {
        m_handler.removeCallbacksAndMessages(null);
        m_listener = null;
    }
}
