/*
 * Receives whether billing is supported, wrapped as a BillingResult, once setup ends.
 */
package com.zalbenix.billing;

public interface OnSetupFinishedListener {
    void onSetupFinished(BillingResult res);
}
