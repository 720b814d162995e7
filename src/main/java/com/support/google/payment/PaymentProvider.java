/*
 * Contract for a payment backend: init with the activity, params and callback; forward activity
 * results; dispose; and run checkout or queryPayment per bill id, reporting to the callback passed
 * in.
 */
package com.support.google.payment;

import android.app.Activity;
import android.content.Intent;

import com.support.google.config.CheckoutParams;

public interface PaymentProvider {

    void init(Activity activity, CheckoutParams config, PaymentCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void dispose();

    void checkout(int billId, PaymentCallback callback);

    void queryPayment(int billId, PaymentCallback callback);

    void setActivity(Activity activity);

    String getPriceJson();
}
