/*
 * Carries one product id between BillingHelper, Inventory and the billing listeners.
 */
package com.zalbenix.billing;

public class Purchase {
    final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
