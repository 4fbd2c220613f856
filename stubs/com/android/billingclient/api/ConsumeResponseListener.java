// Stand-in for Play Billing's ConsumeResponseListener: no registry here serves it.
package com.android.billingclient.api;

import com.android.billingclient.api.BillingResult;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
