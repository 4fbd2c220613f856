// Stand-in for Google Play Billing's BillingClient: no registry here serves it. It connects at once and answers
// unpaid: no products, no purchases, every billing flow ends in user-cancelled (1), unless a test's own call
// (addProductForTest, payNextFlowForTest) says otherwise. Owned purchases stay until consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real BillingClient, which queries only the given product type, queryPurchasesAsync
 * ignores productType here and returns every owned purchase.
 */
public class BillingClient {
    private static final List<SkuDetails> products = new ArrayList<>();
    private static final List<Purchase> purchases = new ArrayList<>();
    private static boolean payNextFlow;
    private static int tokenCount;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static void addProductForTest(String sku, String price) {
        products.add(new SkuDetails(sku, price));
    }

    private static void addPurchase(String sku) {
        purchases.add(new Purchase(sku, "token-" + (++tokenCount)));
    }

    public static void payNextFlowForTest() {
        payNextFlow = true;
    }

    public static void resetForTest() {
        products.clear();
        purchases.clear();
        payNextFlow = false;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(0, ""));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener skuListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : products) {
            if (params.skus.contains(details.getSku())) {
                found.add(details);
            }
        }
        skuListener.onSkuDetailsResponse(new BillingResult(0, ""), found);
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener queryListener) {
        queryListener.onQueryPurchasesResponse(new BillingResult(0, ""), new ArrayList<>(purchases));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (payNextFlow) {
            payNextFlow = false;
            addPurchase(params.skuDetails.getSku());
            // The listener runs inside launchBillingFlow, before it returns; the library calls it
            // later, after the purchase screen closes.
            listener.onPurchasesUpdated(new BillingResult(0, ""), List.of(purchases.get(purchases.size() - 1)));
        } else {
            listener.onPurchasesUpdated(new BillingResult(1, "User canceled"), null);
        }
        return new BillingResult(0, "");
    }

    public void consumeAsync(ConsumeParams request, ConsumeResponseListener consumeListener) {
        boolean owned = purchases.removeIf(p -> p.getPurchaseToken().equals(request.getPurchaseToken()));
        consumeListener.onConsumeResponse(new BillingResult(owned ? 0 : 8, owned ? "" : "Item not owned"),
                request.getPurchaseToken());
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This build checks nothing, but the library's build throws IllegalArgumentException
         * unless enablePendingPurchases was called.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
