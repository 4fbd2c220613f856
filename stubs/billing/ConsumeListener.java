// Stand-in for Play Billing's ConsumeResponseListener: no registry here serves it.
package billing;

import com.android.billingclient.api.BillingResult;

public interface ConsumeListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
