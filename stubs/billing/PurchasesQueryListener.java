// Stand-in for Play Billing's PurchasesResponseListener: no registry here serves it.
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesQueryListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
