// Stand-in for Google Play Billing's listener for purchase history, written for this project.
package com.android.billingclient.api;

import java.util.List;

public interface l_2 {
    void onPurchaseHistoryResponse(f_2 billingResult, List<PurchaseHistoryRecord> purchaseHistoryList);
}
