// Stand-in for Facebook's app-events logger: writes each event, with its value and parameters, to Android's log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class g {

    public static final String a = "AppEventsLogger";

    private final String appId;

    private g(String appId) {
        this.appId = appId;
    }

    public static g b(Context context, String appId) {
        return new g(appId);
    }

    public void a(String event, double value, Bundle parameters) {
        Log.i(a, appId + ": " + event + " " + value + " " + parameters);
    }

    public void a(String event, Bundle parameters) {
        Log.i(a, appId + ": " + event + " " + parameters);
    }

    /** A purchase. */
    public void a(BigDecimal amount, Currency currency, Bundle parameters, boolean implicit) {
        Log.i(a, appId + ": fb_mobile_purchase " + amount + " " + currency + " " + parameters);
    }
}
