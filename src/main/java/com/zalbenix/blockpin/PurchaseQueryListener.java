package com.zalbenix.blockpin;

import com.zalbenix.billing.BillingResult;
import com.zalbenix.billing.Inventory;
import com.zalbenix.billing.OnInventoryQueriedListener;

/**
 * Handles the result of the inventory query. For each of the four gold-block SKUs found in the
 * inventory, it starts an asynchronous consume that reports to the activity's restoreListener.
 * Several SKUs can be consumed in one call.
 */
class PurchaseQueryListener implements OnInventoryQueriedListener {

    final GameActivity act;

    PurchaseQueryListener(GameActivity act) {

        this.act = act;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult res,
                                         Inventory inv) {
        // Returns early when the billing helper is null, since every consume below goes through
        // it.
        if (act.billingHelper == null) {
            return;
        }
        // A failed query consumes nothing, and inv is read only on success.
        if (!res.isFailure()) {
            // getPurchase is called twice per SKU: once to test for null and once to pass the
            // purchase to consumeAsync.
            if (inv.getPurchase("zalbenix.blockpin.goldblock55") != null) {
                act.billingHelper.consumeAsync(inv.getPurchase(
                        "zalbenix.blockpin.goldblock55"),
                        act.restoreListener);
            }
            if (inv.getPurchase("zalbenix.blockpin.goldblock115") != null) {
                act.billingHelper.consumeAsync(inv.getPurchase(
                        "zalbenix.blockpin.goldblock115"),
                        act.restoreListener);
            }
            if (inv.getPurchase("zalbenix.blockpin.goldblock260") != null) {
                act.billingHelper.consumeAsync(inv.getPurchase(
                        "zalbenix.blockpin.goldblock260"),
                        act.restoreListener);
            }
            if (inv.getPurchase("zalbenix.blockpin.goldblock510") != null) {
                act.billingHelper.consumeAsync(inv.getPurchase(
                        "zalbenix.blockpin.goldblock510"),
                        act.restoreListener);
            }
        }
    }
}
