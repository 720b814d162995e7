/*
 * Callbacks a payment provider reports through: system readiness, bill prices as JSON text, system
 * errors, and each bill's outcome by its id.
 */
package com.support.google.payment;

public interface PaymentCallback {

    void onPaymentSystemValid();

    void onReceiveBillPrices(String priceJson);

    void onPaymentSystemError(int code, String message);

    void onPaymentSuccess(int billId);

    void onPaymentCanceled(int billId);

    void onPaymentFail(int billId);
}
