/*
 * Receives the query's result and the owned purchases, keyed by product id.
 */
package com.zalbenix.billing;

public interface OnInventoryQueriedListener {
    void onQueryInventoryFinished(BillingResult res, Inventory inv);
}
