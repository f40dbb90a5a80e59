/*
 * Calls InAppBillingService and wraps each response code in a BillingResult for the caller's
 * listener. Despite the Async names, every method calls its listener before it returns, on the
 * caller's thread.
 */
package com.zalbenix.billing;

import com.android.vending.billing.InAppBillingService;

/**
 * Runs the store's purchase flow for the app and reports each step to its listener.
 */
public class BillingHelper {
    final InAppBillingService service = new InAppBillingService();

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(new BillingResult(service.isBillingSupported()));
    }

    public void queryInventoryAsync(OnInventoryQueriedListener listener) {
        Inventory inventory = new Inventory();
        // A duplicate product id keeps one entry. The query is always reported as RESULT_OK,
        // whatever the list holds.
        for (String sku : service.getPurchases()) {
            inventory.purchases.put(sku, new Purchase(sku));
        }
        listener.onQueryInventoryFinished(new BillingResult(InAppBillingService.RESULT_OK), inventory);
    }

    public void launchPurchaseFlow(String sku, OnPurchaseFinishedListener listener) {
        // The Purchase is built from the requested id whatever code buy returns.
        listener.onPurchaseFinished(new BillingResult(service.buy(sku)), new Purchase(sku));
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        listener.onConsumeFinished(purchase, new BillingResult(service.consume(purchase.sku)));
    }
}
