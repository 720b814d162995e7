/*
 * Reads a product's id, currency code and price from the store's details JSON in the constructor.
 */
package com.support.checkout.billing;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details, read from the store's details JSON; price is the plain decimal amount.
 */
public class SkuDetails {

	public final String sku;
	public final String currency;
	public final String price;

	public SkuDetails(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		this.sku = o.optString("productId");
		this.currency = o.optString("price_currency_code");
		// Micros are scaled by six decimal places and trailing zeros are dropped, so 990000 gives
		// "0.99" and 1000000 gives "1". A missing price_amount_micros throws, unlike the optional
		// fields.
		this.price = BigDecimal.valueOf(o.getLong("price_amount_micros"), 6).stripTrailingZeros().toPlainString();
	}
}
