// Stand-in for Play Billing's PurchasesUpdatedListener: no registry here serves it.
package com.android.billingclient.api;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
