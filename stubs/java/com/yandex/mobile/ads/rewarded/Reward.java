// Stand-in for the Yandex Mobile Ads SDK's Reward, written for this project: what a watched rewarded ad grants.
package com.yandex.mobile.ads.rewarded;

public final class Reward {
    Reward() {
    }
}
