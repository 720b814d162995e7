/*
 * Two maps keyed by sku, filled by BillingHelper.queryInventory. hasPurchase looks only at
 * purchases, and getSkuDetails returns null for a sku with no details.
 */
package com.support.checkout.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned purchases and the details of their products.
 */
public class Inventory {

	public final Map<String, Purchase> purchaseMap = new HashMap<>();
	final Map<String, SkuDetails> skuMap = new HashMap<>();

	public SkuDetails getSkuDetails(String sku) {
		return skuMap.get(sku);
	}

	public boolean hasPurchase(String sku) {
		return purchaseMap.containsKey(sku);
	}
}
