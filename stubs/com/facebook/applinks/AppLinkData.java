// Stand-in for Facebook's deferred app link. There is no link unless a test's own call to set() gives one.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private static Uri deferred;

    public final Uri targetUri;

    private AppLinkData(Uri link) {
        targetUri = link;
    }

    public static void set(Uri link) {
        deferred = link;
    }

    /** Fetches the deferred app link of this install; null when there is none. */
    public static void fetchDeferredAppLinkData(Context context, CompletionHandler callback) {
        // Calls back at once on the calling thread, where the SDK calls back after a background
        // fetch.
        callback.onDeferredAppLinkDataFetched(deferred == null ? null : new AppLinkData(deferred));
    }
}
