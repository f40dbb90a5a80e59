package com.zalbenix.blockpin;

import com.zalbenix.billing.BillingResult;
import com.zalbenix.billing.OnConsumeFinishedListener;
import com.zalbenix.billing.Purchase;

/**
 * Runs after a purchase has been consumed. On a successful result it matches the SKU against four
 * gold-block packs. For the matching pack it credits that amount, sets the purchase flag, spawns a
 * particle burst and shows a thank-you message. Failed results and unmatched SKUs cause no action.
 */
class PurchaseFinishListener implements OnConsumeFinishedListener {

    final GameActivity act;

    PurchaseFinishListener(GameActivity act) {
        this.act = act;
    }

    @Override
    public void onConsumeFinished(Purchase info,
                                              BillingResult res) {
        // Something to be done after successful purchase

        if (res.isSuccess()) {
            // The four checks are separate ifs, but a single SKU string can equal only one of
            // them, so at most one pack is handled.
            if (info.getSku().equals(
                    "zalbenix.blockpin.goldblock55")) {
                // The amount credited is the number at the end of the matching SKU.
                act.game.reportPurchase(55);
                GameActivity.setPurchaseFlag(act, true);
                // Each pack starts its burst at the same x but at a y 120.5 apart from the next:
                // boardCenterY -180.75, -60.25, +60.25 and +180.75. The counts grow with the pack:
                // 10, 20, 30 and 50 particles.
                if (act.game != null)
                    act.game.spawnParticles(-18
                            * GameScreen.screenAspect,
                            GameScreen.boardCenterY - 120.5f - 120.5f
                                    / 2f, 10);
                GameActivity.showMessage(act,
                        act.getString(R.string.thankyouforpurchase));

            }
            if (info.getSku().equals(
                    "zalbenix.blockpin.goldblock115")) {
                act.game.reportPurchase(115);
                GameActivity.setPurchaseFlag(act, true);
                if (act.game != null)
                    act.game.spawnParticles(-18
                            * GameScreen.screenAspect,
                            GameScreen.boardCenterY - 120.5f
                                    / 2f, 20);
                GameActivity.showMessage(act,
                        act.getString(R.string.thankyouforpurchase));
            }
            if (info.getSku().equals(
                    "zalbenix.blockpin.goldblock260")) {
                act.game.reportPurchase(260);
                GameActivity.setPurchaseFlag(act, true);
                if (act.game != null)
                    act.game.spawnParticles(-18
                            * GameScreen.screenAspect,
                            GameScreen.boardCenterY + 120.5f / 2f,
                            30);
                GameActivity.showMessage(act,
                        act.getString(R.string.thankyouforpurchase));
            }
            if (info.getSku().equals(
                    "zalbenix.blockpin.goldblock510")) {
                act.game.reportPurchase(510);
                GameActivity.setPurchaseFlag(act, true);
                if (act.game != null)
                    act.game.spawnParticles(-18
                            * GameScreen.screenAspect,
                            GameScreen.boardCenterY + 120.5f
                                    + 120.5f / 2f, 50);
                GameActivity.showMessage(act,
                        act.getString(R.string.thankyouforpurchase));
            }
        }
    }
}
