// Stand-in for Google Play Billing's listener for a consume answer, written for this project.
package com.android.billingclient.api;

public interface h_2 {
    void onConsumeResponse(f_2 billingResult, String purchaseToken);
}
