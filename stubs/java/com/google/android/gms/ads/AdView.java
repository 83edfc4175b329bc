// Stand-in for the Google Mobile Ads (AdMob) SDK's AdView, written for this project: a banner view.
// loadAd reports loaded, an impression and a paid event (worth its size's area / 10 micros) when online,
// else a load error; destroy stops pending callbacks.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String m_adUnitId;
    private AdSize m_adSize;
    private AdListener m_listener;
    private OnPaidEventListener m_paidListener;
    private boolean m_destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        m_adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        m_adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        m_listener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        m_paidListener = listener;
    }

    public void loadAd(AdRequest request) {
        LoadAdError error = m_adSize == null ? new LoadAdError(LoadAdError.INVALID_REQUEST) : FullScreenAd.loadError(m_adUnitId);
        AdSize size = m_adSize;
        FullScreenAd.post(() -> {
            if (m_destroyed) return;
            if (error != null) {
                if (m_listener != null) m_listener.onAdFailedToLoad(error);
                return;
            }
            setMinimumHeight(size.getHeightInPixels(getContext()));
            if (m_listener != null) {
                m_listener.onAdLoaded();
                m_listener.onAdImpression();
            }
            if (m_paidListener != null) m_paidListener.onPaidEvent(new AdValue(AdValue.PRECISION_ESTIMATED, size.width * size.height / 10));
        });
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {
        m_destroyed = true;
        m_listener = null;
        m_paidListener = null;
    }
}
