// Stand-in for Play Billing's Purchase: no registry here serves it. b() = purchase token, d() = the product ids.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String sku;
    private final String purchaseToken;

    Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String b() {
        return purchaseToken;
    }

    public List<String> d() {
        return List.of(sku);
    }
}
