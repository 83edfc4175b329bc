// Stand-in for the Yandex Mobile Ads SDK's AdRequest, written for this project: a banner's load request.
package com.yandex.mobile.ads.common;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
