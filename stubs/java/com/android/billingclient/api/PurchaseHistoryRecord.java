// Stand-in for Google Play Billing's PurchaseHistoryRecord, written for this project: one purchase made, consumed or not.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
    final Purchase m_purchase;

    PurchaseHistoryRecord(Purchase purchase) {
        m_purchase = purchase;
    }
}
