// Stand-in for the Yandex Mobile Ads SDK's InitializationListener, written for this project: told when MobileAds has started.
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
