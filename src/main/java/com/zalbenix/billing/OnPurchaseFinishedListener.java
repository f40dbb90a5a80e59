/*
 * Called when a purchase flow ends, with the result first and the purchase second.
 */
package com.zalbenix.billing;

public interface OnPurchaseFinishedListener {
    void onPurchaseFinished(BillingResult res, Purchase info);
}
