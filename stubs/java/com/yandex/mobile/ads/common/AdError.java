// Stand-in for the Yandex Mobile Ads SDK's AdError, written for this project: why a full-screen ad failed to show.
package com.yandex.mobile.ads.common;

public final class AdError {
    private final String m_description;

    public AdError(String description) {
        m_description = description;
    }

    @Override
    public String toString() {
        return m_description;
    }
}
