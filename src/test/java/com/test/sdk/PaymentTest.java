/*
 * Robolectric tests of the payment flow through MainActivity, with an InAppBillingService instance
 * registered as the store that binding reaches. Outcomes are read from SdkLog lines through
 * logged, which AdaptersTest shares.
 */
package com.test.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final InAppBillingService store = new InAppBillingService(app);

    /**
     * Scans every captured log line for a substring, so earlier lines in the same test still
     * count.
     */
    static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }

    private MainActivity launchWithStore() throws InterruptedException {
        // Makes the bind intent resolvable and maps it to the store, so the app's bind reaches
        // that instance.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, new ResolveInfo());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "InAppBillingService"), store);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Setup finishes asynchronously, so the loop sleeps 10 ms and drains the main looper up to
        // 500 times, about five seconds, until the empty price list "{}" is logged.
        for (int i = 0; i < 500 && !logged("payment: prices {}"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(logged("payment: system valid") && logged("payment: prices {}"));
        return activity;
    }

    @Test
    public void noBillingServiceIsAnError() {
        Robolectric.setupActivity(MainActivity.class);
        // With no store registered, setup must report a system error whose code begins with 3.
        assertTrue(logged("payment: system error 3"));
    }

    @Test
    public void checkoutCancelAndUnverifiedPurchase() throws Exception {
        MainActivity activity = launchWithStore();
        activity.payment.checkout(1, activity);
        // Starting checkout must log the checkout event through both trackers.
        assertTrue(logged("fb_mobile_initiated_checkout") && logged("begin_checkout"));
        // The request code of the buy screen is read back, so the results below are routed the way
        // the store's own would be.
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        activity.onActivityResult(requestCode, Activity.RESULT_CANCELED, new Intent());
        assertTrue(logged("payment: canceled 1"));

        activity.payment.checkout(1, activity);
        // An OK result carrying purchase data whose signature does not verify must end as a
        // failure of bill 1.
        activity.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"com.test.sdk.coins\",\"purchaseToken\":\"t\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl"));
        assertTrue(logged("payment: failed 1"));
    }

    @Test
    public void ownedSubscriptionAndUnknownBill() throws Exception {
        // The store reports the subscription as owned before the activity starts and queries it.
        store.own("com.test.sdk.vip", "subs", "{\"productId\":\"com.test.sdk.vip\",\"purchaseToken\":\"t\"}", "c2lnbmF0dXJl");
        MainActivity activity = launchWithStore();
        // its signature does not verify, so the inventory leaves it out
        activity.payment.queryPayment(2, activity);
        assertTrue(logged("payment: failed 2"));
        activity.payment.checkout(2, activity);
        assertTrue(logged("payment: success 2"));
        // 99 is not a key in productItems, so its checkout must fail.
        activity.payment.checkout(99, activity);
        assertTrue(logged("payment: failed 99"));
    }
}
