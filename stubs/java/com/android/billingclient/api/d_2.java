// Stand-in for Google Play Billing's connection state listener, written for this project.
package com.android.billingclient.api;

public interface d_2 {
    void onBillingSetupFinished(f_2 billingResult);
    void onBillingServiceDisconnected();
}
