package com.zalbenix.blockpin;

import com.zalbenix.billing.BillingResult;
import com.zalbenix.billing.OnSetupFinishedListener;

/**
 * After billing setup finishes, starts an inventory query that reports to the activity's
 * inventoryListener. It does nothing when setup failed or the billing helper is null.
 */
class ReadyListener implements OnSetupFinishedListener {

    final GameActivity act;

    ReadyListener(GameActivity act) {
        this.act = act;
    }

    @Override
    public void onSetupFinished(BillingResult res) {
        if (!res.isSuccess()) {
            return;
        }
        if (act.billingHelper == null) {
            return;
        }
        act.billingHelper.queryInventoryAsync(act.inventoryListener);
    }


}
