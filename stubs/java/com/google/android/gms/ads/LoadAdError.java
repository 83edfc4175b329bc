// Stand-in for the Google Mobile Ads (AdMob) SDK's LoadAdError, written for this project: why a load failed.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final int INVALID_REQUEST = 1;
    public static final int NETWORK_ERROR = 2;

    public LoadAdError(int code) {
        super(code);
    }
}
