// Stand-in for Play Billing's BillingClientStateListener: no registry here serves it.
package com.android.billingclient.api;

import com.android.billingclient.api.BillingResult;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
