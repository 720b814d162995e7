// Stand-in for the Facebook Audience Network's rewarded-video listener.
package com.facebook.ads;

public interface r {

    void onError(a_2 ad, c adError);

    void onAdLoaded(a_2 ad);

    void onAdClicked(a_2 ad);

    void onLoggingImpression(a_2 ad);

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
