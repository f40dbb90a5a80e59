package com.android.vending.billing;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app store's in-app billing service. There is no store behind it: every purchase
 * ends cancelled by the user and nothing is owned, unless a test calls payNextPurchase().
 */
public class InAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    private static final List<String> owned = new ArrayList<>();
    private static boolean payNext;

    /**
     * For tests only: the next purchase is paid.
     */
    public static void payNextPurchase() {
        payNext = true;
    }

    public int isBillingSupported() {
        return RESULT_OK;
    }

    public int buy(String sku) {
        if (!payNext) {
            return RESULT_USER_CANCELED;
        }
        payNext = false;
        owned.add(sku);
        return RESULT_OK;
    }

    public List<String> getPurchases() {
        return new ArrayList<>(owned);
    }

    public int consume(String sku) {
        return owned.remove(sku) ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }
}
