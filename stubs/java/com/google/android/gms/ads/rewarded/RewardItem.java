// Stand-in for the Google Mobile Ads (AdMob) SDK's RewardItem, written for this project: the reward a user earned.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
    RewardItem() {}
}
