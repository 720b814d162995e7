// Stand-in for the Facebook SDK's entry point: initialisation, and debug switches that its logger does not need.
package com.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class FacebookSdk {

    public interface InitializeCallback {
        void onInitialized();
    }

    public static void fullyInitialize() {
    }

    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }

    /** Initialises the SDK, then calls back on the main thread. */
    public static void sdkInitialize(Context context, InitializeCallback callback) {
        // Nothing is set up here; only the callback is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(callback::onInitialized);
    }
}
