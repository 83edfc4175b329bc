// Stand-in for the Google Mobile Ads (AdMob) SDK's InitializationStatus, written for this project: SDK started.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
