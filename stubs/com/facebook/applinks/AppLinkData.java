// Stand-in for Facebook's deferred app link. There is no link unless a test's own call to set() gives one.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class a_2 {

    public interface a_3 {
        void a(a_2 appLinkData);
    }

    private static Uri deferred;

    /** The link. */
    public final Uri a;

    private a_2(Uri link) {
        a = link;
    }

    public static void set(Uri link) {
        deferred = link;
    }

    /** Fetches the deferred app link of this install; null when there is none. */
    public static void a(Context context, a_3 callback) {
        callback.a(deferred == null ? null : new a_2(deferred));
    }
}
