// Stand-in for Play Billing's PurchasesUpdatedListener: no registry here serves it.
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseUpdateListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
