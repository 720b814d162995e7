// Stand-in for the Facebook Audience Network's rewarded video ad: loads at once, and a show plays it to its end.
package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;

public class q implements a_2 {

    /** Loaded. */
    public boolean a;
    public r b;
    private final String placementId;

    public q(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Loads the ad and reports to the listener. */
    public void a(boolean ignored) {
        if (TextUtils.isEmpty(placementId)) {
            b.onError(this, new c(1002, "Invalid placement id"));
            return;
        }
        a = true;
        b.onAdLoaded(this);
    }

    /** Shows the loaded ad to its end; then it is not loaded any more. */
    public void b() {
        a = false;
        b.onLoggingImpression(this);
        b.onRewardedVideoCompleted();
        b.onRewardedVideoClosed();
    }

    /** Destroys the ad. */
    public void b(boolean ignored) {
        a = false;
        b = null;
    }
}
