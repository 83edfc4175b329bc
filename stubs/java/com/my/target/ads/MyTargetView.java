// Stand-in for the myTarget SDK's MyTargetView, written for this project: a banner view whose load fills
// when the device is online and fails otherwise, answered later on the main looper; with refresh on, a
// loaded banner loads again after a minute.
package com.my.target.ads;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.my.target.common.MyTargetManager;
import com.my.target.common.models.IAdLoadingError;

public class MyTargetView extends FrameLayout {
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private AdSize m_adSize = AdSize.ADSIZE_320x50;
    private MyTargetViewListener m_listener;
    private boolean m_refresh;

    public MyTargetView(Context context) {
        super(context);
    }

    /**
     * The slot id is ignored in this stub, unlike myTarget, where it names the ad slot that the
     * banner loads from.
     */
    public void setSlotId(int slotId) {
    }

    public void setAdSize(AdSize adSize) {
        m_adSize = adSize;
    }

    public AdSize getSize() {
        return m_adSize;
    }

    public void setRefreshAd(boolean refresh) {
        m_refresh = refresh;
    }

    public void setListener(MyTargetViewListener listener) {
        m_listener = listener;
    }

    public void load() {
        m_handler.removeCallbacksAndMessages(null);
        m_handler.post(() -> {
            IAdLoadingError error = MyTargetManager.checkLoad();
            if (m_listener == null) {
                return;
            }
            if (error != null) {
                m_listener.onNoAd(error, this);
                return;
            }
            m_listener.onLoad(this);
            if (m_listener != null && getParent() != null) {
                m_listener.onShow(this);
            }
            if (m_refresh) {
                m_handler.postDelayed(this::load, 60000);
            }
        });
    }

    public void destroy() {
        m_handler.removeCallbacksAndMessages(null);
        m_listener = null;
    }

    public static final class AdSize {
        public static final AdSize ADSIZE_320x50 = new AdSize(50);

        private final int m_height;

        private AdSize(int height) {
            m_height = height;
        }

        public int getHeightPixels() {
            return Math.round(m_height * Resources.getSystem().getDisplayMetrics().density);
        }
    }

    public interface MyTargetViewListener {
        void onLoad(MyTargetView myTargetView);

        void onNoAd(IAdLoadingError error, MyTargetView myTargetView);

        void onShow(MyTargetView myTargetView);

        void onClick(MyTargetView myTargetView);
    }
}
