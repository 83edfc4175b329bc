// Stand-in for the Google Mobile Ads (AdMob) SDK's InterstitialAd, written for this project (see FullScreenAd).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

public final class InterstitialAd extends FullScreenAd {
    /**
     * Unlike the real SDK, every filled interstitial here pays a fixed 2000 micros, whatever its
     * ad unit.
     */
    private static final long VALUE_MICROS = 2000;

    private InterstitialAd() {
        super(VALUE_MICROS);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        LoadAdError error = loadError(adUnitId);
        post(() -> {
            if (error != null) callback.onAdFailedToLoad(error);
            else callback.onAdLoaded(new InterstitialAd());
        });
    }

    public void show(Activity activity) {
        present(null);
    }
}
