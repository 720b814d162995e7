/*
 * Parses the JSON once, in the constructor. A missing field becomes an empty string through
 * optString, text that is not a JSON object throws JSONException, and the item type comes from the
 * caller.
 */
package com.support.checkout.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase, read from the store's purchase JSON.
 */
public class Purchase {

	public final String itemType;
	public final String orderId;
	public final String sku;
	public final String token;

	public Purchase(String itemType, String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		this.itemType = itemType;
		this.orderId = o.optString("orderId");
		this.sku = o.optString("productId");
		this.token = o.optString("purchaseToken");
	}
}
