/*
 * Pairs a code with a message; only 0 is success, and every other code, positive from the store or
 * negative from the helper, is a failure.
 */
package com.support.checkout.billing;

/**
 * The outcome of a billing operation: the store's response code, or one of the helper's own (negative) codes.
 */
public class BillingResult {

	public final int response;
	public final String message;

	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}
}
