// Stand-in for the Facebook SDK's entry point: initialisation and its debug switches.
package com.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class n {

    public interface a_2 {
        void a();
    }

    /** Called before initialisation; the stand-in has nothing to prepare. */
    public static void o() {
    }

    /** Turns on debug output; the stand-in's logger always writes. */
    public static void c() {
    }

    /** Adds a logging behaviour; the stand-in's logger always writes. */
    public static void a(x behavior) {
    }

    /** Initialises the SDK, then calls back on the main thread. */
    public static void a(Context context, a_2 callback) {
        new Handler(Looper.getMainLooper()).post(callback::a);
    }
}
