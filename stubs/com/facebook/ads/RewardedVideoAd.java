// Stand-in for the Facebook Audience Network's rewarded video ad: loads at once, and a show plays it to its end.
package com.facebook.ads;

import android.content.Context;

public class q implements a_2 {

    /** Loaded. */
    public boolean a;
    public r b;

    public q(Context context, String placementId) {
    }

    /** Loads the ad and reports to the listener. */
    public void a(boolean ignored) {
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
