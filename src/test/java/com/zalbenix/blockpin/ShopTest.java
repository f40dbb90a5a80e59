/*
 * Opens the shop from the level grid and checks purchases through the InAppBillingService fake. An
 * unpaid purchase is cancelled, and a paid one is credited, consumed, tracked and kept across
 * restarts. Purchases already owned when the activity starts are consumed and credited at launch.
 */
package com.zalbenix.blockpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    GameScreen openShop(GameHost host) {
        GameScreen screen = host.screen();
        host.tap(screen.uiState.titleButton);
        // After PLAY, a tap at pixel (460, 100) opens the shop.
        host.tap(460, 100);
        assertTrue(screen.shopOpen);
        return screen;
    }

    @Test
    public void choosingAPackEndsCancelledByTheUnpaidStore() {
        GameHost host = new GameHost().toTitle();
        GameScreen screen = openShop(host);
        // Without payNextPurchase the store cancels: a toast is shown, coins stay at 10 and
        // pendingMenuOption is back to 0.
        host.tap(screen.uiState.buyButtonSmall);
        assertEquals("Purchase cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(10, GameActivity.saveData.getGoldBlocks());
        assertEquals(0, screen.pendingMenuOption);
    }

    @Test
    public void aPaidPurchaseIsConsumedAndCreditsItsPack() {
        GameHost host = new GameHost().toTitle();
        GameScreen screen = openShop(host);
        // Makes the fake store pay for the next purchase.
        InAppBillingService.payNextPurchase();
        host.tap(screen.uiState.buyButtonMedium);
        // The medium pack credits 115 coins, taking the 10 starting coins to 125, and
        // totalGoldBlocks counts only the 115 bought.
        assertEquals(125, GameActivity.saveData.getGoldBlocks());
        assertEquals(115, GameActivity.saveData.totalGoldBlocks);
        assertEquals("Thank you for your purchase!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.particlesActive);
        assertTrue(host.activity.getPreferences(0).getBoolean("purchased", false));
        assertEquals("buy_status", GameActivity.tracker.sent.get(0).get("action"));
        // Once credited, the purchase is consumed, so the store lists no owned purchases.
        assertTrue(new InAppBillingService().getPurchases().isEmpty());

        // A tenth of a second of frames runs before the restart; the 125 coins then come back from
        // preferences, and again from the cloud once preferences are cleared.
        host.seconds(0.1);
        host = SaveTest.restart(host);
        assertEquals(125, GameActivity.saveData.getGoldBlocks());
        host.activity.preferences.edit().clear().commit();
        SaveTest.restart(host);
        assertEquals(125, GameActivity.saveData.getGoldBlocks());
    }

    @Test
    public void ownedPurchasesAreConsumedAtTheStart() {
        // Two packs are bought before any activity exists, so the game finds them owned when it
        // starts.
        for (String pack : new String[] {"zalbenix.blockpin.goldblock55", "zalbenix.blockpin.goldblock510"}) {
            InAppBillingService.payNextPurchase();
            new InAppBillingService().buy(pack);
        }
        new GameHost().toTitle();
        // Both packs are credited at start, 10 + 565 = 575, and consumed.
        assertEquals(575, GameActivity.saveData.getGoldBlocks());
        assertTrue(new InAppBillingService().getPurchases().isEmpty());
    }
}
