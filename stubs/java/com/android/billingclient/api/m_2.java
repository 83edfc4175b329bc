// Stand-in for Google Play Billing's listener for owned purchases, written for this project.
package com.android.billingclient.api;

import java.util.List;

public interface m_2 {
    void onQueryPurchasesResponse(f_2 billingResult, List<Purchase> purchases);
}
