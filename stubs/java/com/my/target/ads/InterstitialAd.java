// Stand-in for the myTarget SDK's InterstitialAd, written for this project: a load fills when the device is
// online and fails otherwise; shown, it reports display, video completed, then dismiss; all later on the
// main looper.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.my.target.common.MyTargetManager;
import com.my.target.common.models.IAdLoadingError;

public class InterstitialAd {
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener m_listener;
    private boolean m_loaded;

    /**
     * The slot id and context are ignored in this stub, unlike myTarget, where the slot id names
     * the ad slot that load requests an ad from.
     */
    public InterstitialAd(int slotId, Context context) {
    }

    public void setListener(InterstitialAdListener listener) {
        m_listener = listener;
    }

    public void load() {
        m_handler.post(() -> {
            IAdLoadingError error = MyTargetManager.checkLoad();
            m_loaded = error == null;
            if (m_listener == null) {
                return;
            }
            if (m_loaded) {
                m_listener.onLoad(this);
            } else {
                m_listener.onNoAd(error, this);
            }
        });
    }

    /**
     * This stub opens nothing on screen and only posts the display, video completed and dismiss
     * callbacks, unlike myTarget, which shows the loaded ad full screen.
     */
    public void show() {
        if (!m_loaded) {
            return;
        }
        m_loaded = false;
        m_handler.post(() -> {
            if (m_listener != null) m_listener.onDisplay(this);
            if (m_listener != null) m_listener.onVideoCompleted(this);
            if (m_listener != null) m_listener.onDismiss(this);
        });
    }

    public void destroy() {
        m_handler.removeCallbacksAndMessages(null);
        m_listener = null;
        m_loaded = false;
    }

    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(IAdLoadingError error, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);
    }
}
