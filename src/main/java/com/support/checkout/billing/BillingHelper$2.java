package com.support.checkout.billing;

import android.os.Handler;

/**
 * Queries the inventory off the main thread and posts the outcome to the handler's thread.
 */
public class BillingHelper$2 implements Runnable {

	private final BillingHelper helper;
	private final BillingHelper.InventoryListener listener;
	private final Handler handler;

	public BillingHelper$2(BillingHelper helper, BillingHelper.InventoryListener listener, Handler handler) {
		this.helper = helper;
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public void run() {
		BillingResult result = new BillingResult(0, "Inventory refresh successful.");
		Inventory inventory = null;
		try {
			inventory = helper.queryInventory();
		} catch (BillingHelper.BillingException e) {
			result = e.result;
		}
		helper.flagEndAsync();
		final BillingResult finalResult = result;
		final Inventory finalInventory = inventory;
		handler.post(() -> listener.onInventoryFinished(finalResult, finalInventory));
	}
}
