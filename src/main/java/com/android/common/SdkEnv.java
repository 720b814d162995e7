/*
 * Holds the host's activity only through a weak reference, so getActivity returns null before
 * setActivity runs or once nothing else keeps that activity alive.
 */
package com.android.common;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The host's current activity, set by the app's start.
 */
public class SdkEnv {

    private static WeakReference<Activity> activityRef = new WeakReference<>(null);

    public static Activity getActivity() {
        return activityRef.get();
    }

    public static void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }
}
