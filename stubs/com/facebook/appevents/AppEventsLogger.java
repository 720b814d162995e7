// Stand-in for Facebook's app-events logger: writes each event, with its value and parameters, to Android's log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {

    public static final String TAG = "AppEventsLogger";

    private final String appId;

    private AppEventsLogger(String appId) {
        this.appId = appId;
    }

    public static AppEventsLogger newLogger(Context context, String appId) {
        // The context is ignored, and nothing is sent to Facebook; events only reach the log.
        return new AppEventsLogger(appId);
    }

    public void logEvent(String event, double value, Bundle parameters) {
        Log.i(TAG, appId + ": " + event + " " + value + " " + parameters);
    }

    public void logEvent(String event, Bundle parameters) {
        Log.i(TAG, appId + ": " + event + " " + parameters);
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters, boolean implicit) {
        Log.i(TAG, appId + ": fb_mobile_purchase " + amount + " " + currency + " " + parameters);
    }
}
