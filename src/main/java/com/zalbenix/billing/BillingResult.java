/*
 * Holds one service response code. Only RESULT_OK counts as success, and every other code is a
 * failure.
 */
package com.zalbenix.billing;

import com.android.vending.billing.InAppBillingService;

/**
 * A response code from the billing service.
 */
public class BillingResult {
    final int response;

    BillingResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == InAppBillingService.RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
