// Stand-in for the Yandex Mobile Ads SDK's ImpressionData, written for this project: one impression's
// data as JSON, with its ad unit and a small revenue in USD.
package com.yandex.mobile.ads.common;

public final class ImpressionData {
    private final String m_rawData;

    public ImpressionData(String adUnitId, double revenue) {
        m_rawData = "{\"adUnitId\":\"" + adUnitId + "\",\"revenueUSD\":\"" + revenue + "\",\"currency\":\"USD\"}";
    }

    public String getRawData() {
        return m_rawData;
    }
}
