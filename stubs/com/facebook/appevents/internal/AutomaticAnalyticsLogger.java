// Stand-in for the Facebook SDK's switch for logging in-app purchases by itself.
package com.facebook.appevents.internal;

public class AutomaticAnalyticsLogger {

    public static boolean isImplicitPurchaseLoggingEnabled() {
        // Always false here, whatever the app's settings.
        return false;
    }
}
