// Stand-in for the Yandex Mobile Ads SDK's BannerAdSize, written for this project: an inline banner size
// whose height follows the width (320:50), kept within the given maximum height (both in dp).
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    private final int m_height;

    private BannerAdSize(int height) {
        m_height = height;
    }

    public static BannerAdSize inlineSize(Context context, int width, int maxHeight) {
        return new BannerAdSize(Math.min(maxHeight, Math.round(width * 50f / 320f)));
    }

    public int getHeightInPixels(Context context) {
        return Math.round(m_height * context.getResources().getDisplayMetrics().density);
    }
}
