// Stand-in for the Facebook Audience Network's rewarded video ad: loads at once, and a show plays it to its end.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {

    public boolean adLoaded;
    public RewardedVideoAdListener adListener;

    public RewardedVideoAd(Context context, String placementId) {
    }

    /** Loads the ad and reports to the listener. */
    public void loadAd(boolean failOnCacheFailure) {
        // Always succeeds and reports at once on the calling thread, never calling onError.
        adLoaded = true;
        adListener.onAdLoaded(this);
    }

    /** Shows the loaded ad to its end; then it is not loaded any more. */
    public void show() {
        adLoaded = false;
        adListener.onLoggingImpression(this);
        adListener.onRewardedVideoCompleted();
        adListener.onRewardedVideoClosed();
    }

    /** Destroys the ad. */
    public void destroy(boolean ignored) {
        adLoaded = false;
        adListener = null;
    }
}
