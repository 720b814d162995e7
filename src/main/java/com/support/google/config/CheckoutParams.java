/*
 * Mutable holder for checkout settings. productItems is keyed by the bill id as text, so bill 1 is
 * stored under "1".
 */
package com.support.google.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The store's public key and the products, keyed by the bill id as text.
 */
public class CheckoutParams {

    public String publicKey;
    public Map<String, ProductItem> productItems = new HashMap<>();

    public static class ProductItem {
        public String sku;
        /** true for an in-app item, false for a subscription */
        public boolean inApp;
        public float price;

        public ProductItem(String sku, boolean inApp, float price) {
            this.sku = sku;
            this.inApp = inApp;
            this.price = price;
        }
    }
}
