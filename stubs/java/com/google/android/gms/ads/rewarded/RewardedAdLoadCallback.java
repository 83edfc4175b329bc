// Stand-in for the Google Mobile Ads (AdMob) SDK's RewardedAdLoadCallback, written for this project.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdFailedToLoad(LoadAdError loadAdError) {}

    public void onAdLoaded(RewardedAd rewardedAd) {}
}
