/*
 * Connects the app's configured products to Play in-app billing through BillingHelper. init binds
 * the billing service, and once setup succeeds, an inventory query on a background thread fills
 * inventory, skuDetailsById and priceJson, and consumes any owned in-app items. checkout and
 * queryPayment read that shared state, so they work fully only after the inventory query has
 * finished. Product ids are the string keys of config.productItems, matched to the int billId
 * through String.valueOf. Every outcome is reported to the PaymentCallback passed in.
 */
package com.support.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.util.SparseArray;

import com.android.common.SdkLog;
import com.support.checkout.billing.BillingHelper;
import com.support.checkout.billing.BillingHelper.BillingConnection;
import com.support.checkout.billing.BillingHelper.BillingException;
import com.support.checkout.billing.BillingHelper.InventoryListener;
import com.support.checkout.billing.BillingHelper.InventoryQuery;
import com.support.checkout.billing.BillingHelper.OnIabSetupFinishedListener;
import com.support.checkout.billing.BillingHelper.PurchaseListener;
import com.support.checkout.billing.BillingResult;
import com.support.checkout.billing.Inventory;
import com.support.checkout.billing.Purchase;
import com.support.checkout.billing.SkuDetails;
import com.support.google.analytics.Analytics;
import com.support.google.config.CheckoutParams;
import com.support.google.config.CheckoutParams.ProductItem;
import com.support.google.payment.PaymentCallback;
import com.support.google.payment.PaymentProvider;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Google payment implementation, supports in app billing and subscription.
 */
public class Payment implements PaymentProvider {

	/**
	 * Held weakly so the activity can be released; checkout fails once it has been collected, and
	 * setActivity replaces it.
	 */
	private WeakReference<Activity> activityRef;
	private CheckoutParams config;
	/**
	 * Stays "{}" until an inventory query succeeds, then holds the currency plus one price per
	 * product id.
	 */
	private String priceJson = "{}";
	/**
	 * Set on every inventory result, including failed ones, and null until the first query
	 * returns.
	 */
	Inventory inventory;
	/**
	 * Keyed by numeric product id, filled by the inventory listener and read by checkout for
	 * analytics.
	 */
	private SparseArray<SkuDetails> skuDetailsById = new SparseArray<>();

	@Override
	public void init(final Activity activity, CheckoutParams config, final PaymentCallback callback) {
		if (callback == null) {
			throw new RuntimeException("pay listener is empty");
		}
		activityRef = new WeakReference<>(activity);
		this.config = config;
		billingHelper = new BillingHelper(activity.getApplicationContext(), config.publicKey);
		// enable debug logging
		billingHelper.checkNotDisposed();
		billingHelper.debugLog = SdkLog.debug();
		// Runs after binding completes, or at once when no billing service is found; only a
		// successful setup leads on to the inventory query.
		final OnIabSetupFinishedListener setupListener = new OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(BillingResult result) {
				if (result.isSuccess()) {
					try {
						InventoryListener inventoryListener = new InventoryListener() {
							@Override
							public void onInventoryFinished(BillingResult result, Inventory inv) {
								inventory = inv;
								if (result.isSuccess()) {
									callback.onPaymentSystemValid();
									JSONObject price = new JSONObject();
									Map<String, ProductItem> productMap = Payment.this.config.productItems;
									// For each product, records its price, and for in-app items
									// consumes any purchase still in the inventory so it can be
									// bought again.
									for (Map.Entry<String, ProductItem> entry : productMap.entrySet()) {
										ProductItem item = entry.getValue();
										try {
											SkuDetails skuDetail = inv.getSkuDetails(item.sku);
											if (skuDetail != null) {
												// currency is overwritten for every product, so the
												// last product with details decides it; for example,
												// keys "1" and "2" give {"currency":…, "1":…,
												// "2":…}.
												price.put("currency", skuDetail.currency);
												price.put(entry.getKey(), skuDetail.price);
												// A non-numeric key throws here after its price was
												// already written, so the catch skips only the map
												// entry.
												skuDetailsById.put(Integer.parseInt(entry.getKey()), skuDetail);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										if (item.inApp) {
											if (inv.hasPurchase(item.sku)) {
												try {
													Purchase purchase = inv.purchaseMap.get(item.sku);
													billingHelper.consume(purchase);
												} catch (Exception | Error e) {
													e.printStackTrace();
												}
											}
										}
									}
									priceJson = price.toString();
									callback.onReceiveBillPrices(priceJson);
								} else {
									callback.onPaymentSystemError(result.response, result.message);
								}
							}
						};
						// query the inventory on a background thread
						billingHelper.checkNotDisposed();
						billingHelper.checkSetupDone("queryInventory");
						billingHelper.flagStartAsync("refresh inventory");
						// The Handler is built on the thread running this listener, so it uses
						// that thread's Looper.
						new Thread(new InventoryQuery(billingHelper, inventoryListener, new Handler())).start();
					} catch (Exception | Error e) {
						e.printStackTrace();
						// With no billing response code available here, the exception's hash code
						// is passed as the error code.
						callback.onPaymentSystemError(e.hashCode(), e.getMessage());
					}
				} else {
					callback.onPaymentSystemError(result.response, result.message);
				}
			}
		};
		// bind to the Play billing service
		billingHelper.checkNotDisposed();
		if (billingHelper.setupDone) {
			throw new IllegalStateException("IAB helper is already set up.");
		}
		billingHelper.logDebug("Starting in-app billing setup.");
		// The connection carries setupListener, so the outcome of binding ends up in
		// onIabSetupFinished.
		billingHelper.serviceConn = new BillingConnection(billingHelper, setupListener);
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// Checks that some package can serve the bind intent before trying to bind.
		List<ResolveInfo> services = billingHelper.context.getPackageManager().queryIntentServices(serviceIntent, 0);
		if (services != null && !services.isEmpty()) {
			billingHelper.context.bindService(serviceIntent, billingHelper.serviceConn, Context.BIND_AUTO_CREATE);
		} else {
			// With no service, setup is reported as failed with code 3 and no bind is attempted.
			setupListener.onIabSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
		}

	}

	BillingHelper billingHelper;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Before init, billingHelper is null; the resulting exception is caught and only
			// printed.
			billingHelper.handleActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dispose() {
		try {
			billingHelper.dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void checkout(final int billId, final PaymentCallback callback) {
		try {
			// A billId with no configured product gives a null item; the analytics catch swallows
			// the first failure, and the later item.inApp read throws into the outer catch, which
			// reports onPaymentFail.
			final ProductItem item = config.productItems.get(String.valueOf(billId));
			try {
				SkuDetails skuDetails = skuDetailsById.get(billId);
				if (skuDetails != null) {
					// Uses store details when the inventory had them; a price string that
					// Float.parseFloat rejects is caught and analytics is skipped.
					Analytics.getInstance().logCheckout(skuDetails.currency, true, Float.parseFloat(skuDetails.price), item.sku);
				} else {
					// Without store details, falls back to the configured price, logged as USD.
					Analytics.getInstance().logCheckout("USD", false, item.price, item.sku);
				}
			} catch (Exception | Error e) {
				e.printStackTrace();
			}
			Activity activity = activityRef.get();
			if (activity == null) {
				throw new RuntimeException("activity is null");
			}
			SdkLog.log("Payment#checkout launch... " + billId);
			PurchaseListener billListener = new PurchaseListener() {

				@Override
				public void onPurchaseFinished(BillingResult result, Purchase purchase) {
					if (result.isSuccess()) {
						if (item.inApp) {
							try {
								// In-app items are consumed before success is reported; a consume
								// failure is printed and success is still reported.
								billingHelper.consume(purchase);
							} catch (BillingException e1) {
								e1.printStackTrace();
							}
						}
						callback.onPaymentSuccess(billId);
						try {
							// Reads the details cached by the init query; if they are missing, the
							// analytics failure is caught.
							SkuDetails skuDetails = inventory.getSkuDetails(purchase.sku);
							Analytics.getInstance().logPurchase(item.sku, Float.parseFloat(skuDetails.price), skuDetails.currency);
							if ("subs".equals(purchase.itemType)) {
								Analytics.getInstance().logSubscription(item.sku, purchase.orderId, skuDetails.currency, Float.parseFloat(skuDetails
									.price));
							}
						} catch (Exception | Error e) {
							e.printStackTrace();
						}
					} else {
						if (result.response == -1005) {
							// user cancel
							callback.onPaymentCanceled(billId);
						} else {
							// 7: item already owned
							if (item.inApp) {
								// For in-app items, an already-owned result triggers a consume,
								// but the attempt is still reported as a failure.
								if (result.response == 7) {
									try {
										billingHelper.consume(purchase);
									} catch (BillingException e) {
										e.printStackTrace();
									}
								}
								callback.onPaymentFail(billId);
							} else {
								// For subscriptions, already owned counts as success.
								if (result.response == 7) {
									callback.onPaymentSuccess(billId);
								} else {
									callback.onPaymentFail(billId);
								}
							}
						}
					}
				}
			};
			// The item type passed here, "inapp" or "subs", follows the item's inApp flag.
			if (item.inApp) {
				billingHelper.launchPurchaseFlow(activity, item.sku, "inapp", billListener, /*extraData*/"");
			} else {
				billingHelper.launchPurchaseFlow(activity, item.sku, "subs", billListener, /*extraData*/"");
			}
		} catch (Exception e) {
			e.printStackTrace();
			SdkLog.log("Payment#checkout error: " + e.getMessage() + " \nbill: " + billId);
			if (callback != null) {
				callback.onPaymentFail(billId);
			}
		}
	}

	@Override
	public void queryPayment(int billId, PaymentCallback callback) {
		try {
			ProductItem item = this.config.productItems.get(String.valueOf(billId));
			// Answers from the inventory cached at init, not from a new query; before it arrives,
			// inventory is null and the catch reports failure, as it does for an unknown billId.
			if (inventory.hasPurchase(item.sku)) {
				callback.onPaymentSuccess(billId);
			} else {
				callback.onPaymentFail(billId);
			}
		} catch (Exception e) {
			callback.onPaymentFail(billId);
		}
	}

	@Override
	public void setActivity(Activity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public String getPriceJson() {
		return priceJson;
	}
}
