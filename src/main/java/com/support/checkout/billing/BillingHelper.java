/*
 * Talks to the Play billing service through the binder that BillingConnection stores once the
 * service reports v3 support, after which setupDone lets the public operations run.
 * launchPurchaseFlow opens the store's buy screen and parks the item type and listener;
 * handleActivityResult picks them up when the result with REQUEST_CODE comes back. flagStartAsync
 * and flagEndAsync allow one such operation at a time. InventoryQuery runs queryInventory on its
 * own thread and posts the answer through a Handler. dispose unbinds the caller-set serviceConn
 * and makes every later entry point throw.
 */
package com.support.checkout.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Speaks the Play in-app billing service, API version 3. Every purchase is verified against the public key.
 */
public class BillingHelper {

	/**
	 * handleActivityResult ignores results with any other code, so the host can pass all of its
	 * activity results here.
	 */
	static final int REQUEST_CODE = 10001;

	public boolean debugLog;
	/**
	 * Set only by BillingConnection after the v3 check passes, and cleared by dispose.
	 */
	public boolean setupDone;
	/**
	 * Once true, checkNotDisposed throws and a late service connection is dropped.
	 */
	boolean disposed;
	public Context context;
	/**
	 * Set by the caller; dispose unbinds it when both it and context are non-null.
	 */
	public ServiceConnection serviceConn;
	/**
	 * Null until the service connects, and null again after a disconnect or dispose.
	 */
	IInAppBillingService service;

	private final String publicKey;
	private boolean asyncInProgress;
	private String asyncOperation;
	/**
	 * The item type and listener are parked here because the result intent does not carry the type
	 * and the listener must outlive the store's screen.
	 */
	private String purchasingItemType;
	private PurchaseListener purchaseListener;

	/**
	 * Only stores the context and key; the key is not decoded until verify runs, so a malformed
	 * key shows up only as failed verification.
	 */
	public BillingHelper(Context context, String base64PublicKey) {
		this.context = context;
		this.publicKey = base64PublicKey;
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(BillingResult result);
	}

	public interface InventoryListener {
		void onInventoryFinished(BillingResult result, Inventory inventory);
	}

	public interface PurchaseListener {
		void onPurchaseFinished(BillingResult result, Purchase purchase);
	}

	/**
	 * Carries a ready BillingResult, so InventoryQuery can hand the code and message to its
	 * listener unchanged.
	 */
	public static class BillingException extends Exception {
		public final BillingResult result;

		public BillingException(int response, String message) {
			super(message);
			result = new BillingResult(response, message);
		}
	}

	/**
	 * The connection to the Play billing service: once connected, checks that in-app billing v3 is supported.
	 */
	public static class BillingConnection implements ServiceConnection {

		private final BillingHelper helper;
		private final OnIabSetupFinishedListener listener;

		public BillingConnection(BillingHelper helper, OnIabSetupFinishedListener listener) {
			this.helper = helper;
			this.listener = listener;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// A connection that arrives after dispose is dropped, so a disposed helper never gets
			// a service or setupDone back.
			if (helper.disposed) {
				return;
			}
			helper.service = IInAppBillingService.Stub.asInterface(binder);
			try {
				// Version 3 and item type "inapp" are checked; any nonzero answer leaves setupDone
				// false and is passed to the listener.
				int response = helper.service.isBillingSupported(3, helper.context.getPackageName(), "inapp");
				if (response != 0) {
					listener.onIabSetupFinished(new BillingResult(response, "Error checking for billing v3 support."));
					return;
				}
				helper.setupDone = true;
				listener.onIabSetupFinished(new BillingResult(0, "Setup successful."));
			} catch (RemoteException e) {
				// -1001 is the helper's own code for a failed remote call, and it is used the same
				// way throughout.
				listener.onIabSetupFinished(new BillingResult(-1001, "RemoteException while setting up in-app billing."));
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			helper.service = null;
		}
	}

	/**
	 * Queries the inventory off the main thread and posts the outcome to the handler's thread.
	 */
	public static class InventoryQuery implements Runnable {

		private final BillingHelper helper;
		private final InventoryListener listener;
		private final Handler handler;

		public InventoryQuery(BillingHelper helper, InventoryListener listener, Handler handler) {
			this.helper = helper;
			this.listener = listener;
			this.handler = handler;
		}

		@Override
		public void run() {
			// Starts as success and is replaced by the exception's result, so the listener gets a
			// null inventory exactly when the result is a failure.
			BillingResult result = new BillingResult(0, "Inventory refresh successful.");
			Inventory inventory = null;
			try {
				inventory = helper.queryInventory();
			} catch (BillingException e) {
				result = e.result;
			}
			// Ends the busy state begun by whoever started this query, on this worker thread and
			// whether or not the query failed, before the listener is posted.
			helper.flagEndAsync();
			final BillingResult finalResult = result;
			final Inventory finalInventory = inventory;
			handler.post(() -> listener.onInventoryFinished(finalResult, finalInventory));
		}
	}

	public void checkNotDisposed() {
		if (disposed) {
			throw new IllegalStateException("BillingHelper was disposed of.");
		}
	}

	public void checkSetupDone(String operation) {
		if (!setupDone) {
			throw new IllegalStateException("Billing is not set up: " + operation);
		}
	}

	/**
	 * Throws instead of queueing. A second launchPurchaseFlow while one is pending fails with
	 * "launchPurchaseFlow: launchPurchaseFlow is in progress."
	 */
	public void flagStartAsync(String operation) {
		if (asyncInProgress) {
			throw new IllegalStateException(operation + ": " + asyncOperation + " is in progress.");
		}
		asyncOperation = operation;
		asyncInProgress = true;
	}

	/**
	 * Unconditional, so ending an operation twice does no harm.
	 */
	void flagEndAsync() {
		asyncInProgress = false;
	}

	public void logDebug(String message) {
		if (debugLog) {
			Log.d("BillingHelper", message);
		}
	}

	/**
	 * unbindService runs before context and serviceConn are nulled, because it needs both of them.
	 */
	public void dispose() {
		setupDone = false;
		if (serviceConn != null && context != null) {
			context.unbindService(serviceConn);
		}
		disposed = true;
		context = null;
		serviceConn = null;
		service = null;
		purchaseListener = null;
	}

	public void launchPurchaseFlow(Activity activity, String sku, String itemType, PurchaseListener listener,
			String extraData) {
		// The disposed and setup checks throw before the busy flag is set, so a refused call
		// leaves no operation marked as in progress.
		checkNotDisposed();
		checkSetupDone("launchPurchaseFlow");
		flagStartAsync("launchPurchaseFlow");
		try {
			Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), sku, itemType, extraData);
			int response = responseCode(buyIntentBundle);
			// Each early exit clears the busy flag before calling the listener, so the listener
			// can start another purchase at once.
			if (response != 0) {
				flagEndAsync();
				listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent buyIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Parked before the buy screen starts, because its result arrives later through
			// handleActivityResult.
			purchasingItemType = itemType;
			purchaseListener = listener;
			// The result returns to the activity's onActivityResult with REQUEST_CODE. The host
			// must pass it to handleActivityResult to finish the flow and clear the busy flag.
			activity.startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			flagEndAsync();
			listener.onPurchaseFinished(new BillingResult(-1004, "Failed to send intent."), null);
		} catch (RemoteException e) {
			flagEndAsync();
			listener.onPurchaseFinished(new BillingResult(-1001, "Remote exception"), null);
		}
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes return before the checks, so the host can pass every
		// result here.
		if (requestCode != REQUEST_CODE) {
			return;
		}
		checkNotDisposed();
		checkSetupDone("handleActivityResult");
		flagEndAsync();
		// The listener is taken and cleared before any callback, so it is used once per launched
		// flow.
		PurchaseListener listener = purchaseListener;
		purchaseListener = null;
		// Cases are tried in order: cancel (-1005), a non-OK result or a missing intent (-1006), a
		// nonzero store code, a failed signature (-1003), then parsing (-1002 on bad JSON). Only
		// the last branch yields a Purchase.
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onPurchaseFinished(new BillingResult(-1005, "User canceled."), null);
		} else if (resultCode != Activity.RESULT_OK || data == null) {
			listener.onPurchaseFinished(new BillingResult(-1006, "Unknown purchase response."), null);
		} else if (responseCode(data.getExtras()) != 0) {
			listener.onPurchaseFinished(new BillingResult(responseCode(data.getExtras()), "Problem purchasing item."), null);
		} else if (!verify(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
			listener.onPurchaseFinished(new BillingResult(-1003, "Signature verification failed"), null);
		} else {
			try {
				Purchase purchase = new Purchase(purchasingItemType, data.getStringExtra("INAPP_PURCHASE_DATA"));
				listener.onPurchaseFinished(new BillingResult(0, "Success"), purchase);
			} catch (JSONException e) {
				listener.onPurchaseFinished(new BillingResult(-1002, "Failed to parse purchase data."), null);
			}
		}
	}

	/**
	 * Runs on the calling thread and never touches the busy flag. Only "inapp" purchases pass; a
	 * "subs" purchase, for example, fails with -1010.
	 */
	public void consume(Purchase purchase) throws BillingException {
		checkNotDisposed();
		checkSetupDone("consume");
		if (!"inapp".equals(purchase.itemType)) {
			throw new BillingException(-1010, "Items of type '" + purchase.itemType + "' can't be consumed.");
		}
		try {
			int response = service.consumePurchase(3, context.getPackageName(), purchase.token);
			if (response != 0) {
				throw new BillingException(response, "Error consuming sku " + purchase.sku);
			}
		} catch (RemoteException e) {
			throw new BillingException(-1001, "Remote exception");
		}
	}

	/** The owned purchases that verify, and the details of their products. */
	Inventory queryInventory() throws BillingException {
		// For each type, "inapp" then "subs", owned purchases are read before details, because
		// querySkuDetails asks only for skus already in purchaseMap.
		Inventory inventory = new Inventory();
		try {
			for (String itemType : new String[] {"inapp", "subs"}) {
				queryPurchases(inventory, itemType);
				querySkuDetails(inventory, itemType);
			}
		} catch (RemoteException e) {
			throw new BillingException(-1001, "Remote exception");
		} catch (JSONException e) {
			throw new BillingException(-1002, "Bad JSON in the inventory");
		}
		return inventory;
	}

	private void queryPurchases(Inventory inventory, String itemType)
			throws RemoteException, JSONException, BillingException {
		// A null token asks for the first page; the loop follows INAPP_CONTINUATION_TOKEN until it
		// comes back null or empty.
		String continuationToken = null;
		do {
			Bundle owned = service.getPurchases(3, context.getPackageName(), itemType, continuationToken);
			int response = responseCode(owned);
			if (response != 0) {
				throw new BillingException(response, "Error querying owned items.");
			}
			ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// The data and signature lists are read in step, so entry i of one is checked with
			// entry i of the other.
			for (int i = 0; i < data.size(); i++) {
				// A purchase that fails verification is logged and left out; it does not fail the
				// whole query.
				if (verify(data.get(i), signatures.get(i))) {
					Purchase purchase = new Purchase(itemType, data.get(i));
					// Keyed by sku, so a later entry with the same sku replaces an earlier one,
					// even across types.
					inventory.purchaseMap.put(purchase.sku, purchase);
				} else {
					logDebug("Purchase signature verification FAILED: " + data.get(i));
				}
			}
			continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
		} while (!TextUtils.isEmpty(continuationToken));
	}

	private void querySkuDetails(Inventory inventory, String itemType)
			throws RemoteException, JSONException, BillingException {
		ArrayList<String> skus = new ArrayList<>();
		for (Purchase purchase : inventory.purchaseMap.values()) {
			if (purchase.itemType.equals(itemType)) {
				skus.add(purchase.sku);
			}
		}
		// When nothing of this type is owned, the store call is skipped, so unowned products never
		// get details.
		if (skus.isEmpty()) {
			return;
		}
		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", skus);
		Bundle details = service.getSkuDetails(3, context.getPackageName(), itemType, query);
		int response = responseCode(details);
		if (response != 0) {
			throw new BillingException(response, "Error querying prices of items.");
		}
		// Details are stored under their own productId, whether or not it was one of the requested
		// skus.
		for (String json : details.getStringArrayList("DETAILS_LIST")) {
			SkuDetails skuDetails = new SkuDetails(json);
			inventory.skuMap.put(skuDetails.sku, skuDetails);
		}
	}

	/** Whether the store signed the purchase data with the key that matches the public key (SHA1withRSA). */
	private boolean verify(String signedData, String signature) {
		// An empty purchase data, key or signature counts as unverified before any crypto class is
		// used.
		if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(signature)) {
			return false;
		}
		try {
			// The key is decoded from Base64 as an X.509 public key on every call; it is not
			// cached.
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(signedData.getBytes());
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return false;
		}
	}

	/**
	 * A null bundle or a missing RESPONSE_CODE counts as 0, success. A code that is present must
	 * be a Number, such as an Integer or a Long, or the cast throws.
	 */
	private static int responseCode(Bundle bundle) {
		Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
		return code == null ? 0 : ((Number) code).intValue();
	}
}
