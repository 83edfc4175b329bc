// Stand-in for the Yandex Mobile Ads SDK's AdRequestError, written for this project: why a load failed.
package com.yandex.mobile.ads.common;

public final class AdRequestError {
    private final String m_description;

    public AdRequestError(String description) {
        m_description = description;
    }

    @Override
    public String toString() {
        return m_description;
    }

    // The load result every stand-in ad computes: null when the ad fills, else the error.
    public static AdRequestError check(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new AdRequestError("Invalid request: no ad unit id");
        }
        return stubs.Network.isConnected() ? null : new AdRequestError("Network error: no connection");
    }
}
