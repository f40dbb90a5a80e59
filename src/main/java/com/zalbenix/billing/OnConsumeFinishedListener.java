/*
 * Called once consuming ends, with the purchase first and the result second.
 */
package com.zalbenix.billing;

public interface OnConsumeFinishedListener {
    void onConsumeFinished(Purchase info, BillingResult res);
}
