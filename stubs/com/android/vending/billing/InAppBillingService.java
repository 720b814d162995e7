// Stand-in for the Play Store's billing service, for tests to bind through Robolectric's shadows.
// It owns nothing (unpaid) until a test's own call to own() sets an owned item.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService extends IInAppBillingService.Stub {

    private final Context context;
    private final Map<String, String> details = new HashMap<>();
    /** sku → {type, purchase data, signature, purchase token} */
    private final Map<String, String[]> owned = new HashMap<>();

    public InAppBillingService(Context context) {
        this.context = context;
    }

    public void addProduct(String sku, long priceMicros, String currency) throws JSONException {
        details.put(sku, new JSONObject().put("productId", sku).put("price_amount_micros", priceMicros)
                .put("price_currency_code", currency).toString());
    }

    public void own(String sku, String type, String purchaseData, String signature) throws JSONException {
        String token = new JSONObject(purchaseData).getString("purchaseToken");
        owned.put(sku, new String[] {type, purchaseData, signature, token});
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Every API version and type is reported as supported here, while the Play Store's service
        // answers unsupported versions or types with an error code.
        return 0;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> list = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (details.containsKey(sku)) {
                list.add(details.get(sku));
            }
        }
        Bundle bundle = response(0);
        bundle.putStringArrayList("DETAILS_LIST", list);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (owned.containsKey(sku)) {
            return response(7);
        }
        Intent buy = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku).putExtra("type", type);
        Bundle bundle = response(0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // The continuation token is ignored and all owned items of the type come in one page, with
        // no item list or continuation token in the bundle, unlike the Play Store's service.
        ArrayList<String> data = new ArrayList<>(), signatures = new ArrayList<>();
        for (Map.Entry<String, String[]> entry : owned.entrySet()) {
            if (entry.getValue()[0].equals(type)) {
                data.add(entry.getValue()[1]);
                signatures.add(entry.getValue()[2]);
            }
        }
        Bundle bundle = response(0);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.values().removeIf(item -> item[3].equals(purchaseToken)) ? 0 : 8;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }
}
