// Stand-in for the Facebook SDK's entry point: initialisation, and debug switches that its logger does not need.
package com.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class n {

    public interface a_2 {
        void a();
    }

    public static void o() {
    }

    public static void c() {
    }

    public static void a(x behavior) {
    }

    /** Initialises the SDK, then calls back on the main thread. */
    public static void a(Context context, a_2 callback) {
        new Handler(Looper.getMainLooper()).post(callback::a);
    }
}
