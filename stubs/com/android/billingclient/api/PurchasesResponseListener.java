// Stand-in for Play Billing's PurchasesResponseListener: no registry here serves it.
package com.android.billingclient.api;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
