package com.zalbenix.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the player owns, by product id.
 */
public class Inventory {
    final Map<String, Purchase> purchases = new HashMap<>();

    /**
     * Returns null when the product is not owned.
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
