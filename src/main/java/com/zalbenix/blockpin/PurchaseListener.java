package com.zalbenix.blockpin;

import com.zalbenix.billing.BillingResult;
import com.zalbenix.billing.OnPurchaseFinishedListener;
import com.zalbenix.billing.Purchase;

/**
 * Handles the result of a purchase flow. A failure shows a cancel message. A success for any of
 * the four gold-block SKUs starts an asynchronous consume whose completion is reported to the
 * activity's restoreListener.
 */
class PurchaseListener implements OnPurchaseFinishedListener {

    final GameActivity act;

    PurchaseListener(GameActivity act) {
        this.act = act;
    }

    @Override
    public void onPurchaseFinished(BillingResult res,
                                                      Purchase info) {

        // Every failure result shows the same cancel message and nothing is consumed; info is not
        // read on this path.
        if (res.isFailure()) {
            GameActivity.showMessage(act,
                    act.getString(R.string.cancelpurchase));
        } else {
            // A SKU outside these four is not consumed here.
            if (info.getSku().equals(
                    "zalbenix.blockpin.goldblock55")) {
                act.billingHelper.consumeAsync(info,
                        act.restoreListener);
            }
            if (info.getSku().equals(
                    "zalbenix.blockpin.goldblock115")) {
                act.billingHelper.consumeAsync(info,
                        act.restoreListener);
            }
            if (info.getSku().equals(
                    "zalbenix.blockpin.goldblock260")) {
                act.billingHelper.consumeAsync(info,
                        act.restoreListener);
            }
            if (info.getSku().equals(
                    "zalbenix.blockpin.goldblock510")) {
                act.billingHelper.consumeAsync(info,
                        act.restoreListener);
            }
        }
    }


}
