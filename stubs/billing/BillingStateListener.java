// Stand-in for Play Billing's BillingClientStateListener: no registry here serves it.
package billing;

import com.android.billingclient.api.BillingResult;

public interface BillingStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
