/*
 * Every message goes out at INFO under the one tag, whatever debug() reports.
 */
package com.android.common;

import android.util.Log;

/**
 * The SDK's log; debug mode is on when its tag is loggable at DEBUG.
 */
public class SdkLog {

    private static final String TAG = "SdkLog";

    public static boolean debug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
