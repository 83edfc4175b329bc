// Stand-in for the Yandex Mobile Ads SDK's AdRequestConfiguration, written for this project: a full-screen
// ad's load request, naming its ad unit.
package com.yandex.mobile.ads.common;

public final class AdRequestConfiguration {
    private final String m_adUnitId;

    private AdRequestConfiguration(String adUnitId) {
        m_adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return m_adUnitId;
    }

    public static final class Builder {
        private final String m_adUnitId;

        public Builder(String adUnitId) {
            m_adUnitId = adUnitId;
        }

        public AdRequestConfiguration build() {
            return new AdRequestConfiguration(m_adUnitId);
        }
    }
}
