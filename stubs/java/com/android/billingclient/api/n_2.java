// Stand-in for Google Play Billing's listener for purchases made in a purchase flow, written for this project.
package com.android.billingclient.api;

import java.util.List;

public interface n_2 {
    void onPurchasesUpdated(f_2 billingResult, List<Purchase> purchases);
}
