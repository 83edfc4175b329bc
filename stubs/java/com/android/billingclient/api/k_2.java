// Stand-in for Google Play Billing's listener for product details, written for this project.
package com.android.billingclient.api;

import java.util.List;

public interface k_2 {
    void onProductDetailsResponse(f_2 billingResult, List<j_2> productDetailsList);
}
