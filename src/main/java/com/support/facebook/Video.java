/*
 * Shows Facebook rewarded video ads through the VideoAd interface. init must run first, because it
 * creates the RewardedVideoAd that every other method uses. loadAd installs a listener that only
 * reports load success or failure to its callback, and then starts the load. showAd replaces that
 * listener with one that forwards impression, reward, close, click and error events to the
 * ShowListener. The Activity lifecycle hooks do nothing.
 */
package com.support.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.common.SdkLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.support.google.SdkConfig;
import com.support.google.ads.VideoAd;

public class Video extends VideoAd {

    private RewardedVideoAd rewardedAd;

    @Override
    public void loadAd(final LoadListener callback, boolean admobLoad) {

        // This listener passes on only the load outcome; the other ad events are ignored until
        // showAd installs its own listener.
        rewardedAd.adListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                SdkLog.log("" + adError.errorCode + " " + adError.errorMessage);
                callback.onAdLoadFails(Video.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                SdkLog.log("");
                callback.onAdLoadSuccess(Video.this);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }

            @Override
            public void onRewardedVideoClosed() {

            }
        };
        rewardedAd.loadAd(false);
    }

    @Override
    public void showAd(final ShowListener listener) {
        // The ShowListener gets onAdShowFails, and nothing else, when no ad is loaded.
        if (rewardedAd.adLoaded) {
            rewardedAd.adListener = new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoCompleted() {
                    listener.onAdReward(false);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    listener.onAdShow();
                }

                @Override
                public void onRewardedVideoClosed() {
                    listener.onAdClosed();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    listener.onAdShowFails();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    listener.onAdClicked();
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }
            };
            try {
                // The return skips the failure report below; the listener then receives events
                // through the callbacks above.
                rewardedAd.show();
                return;
            } catch (Exception | Error err) {
                err.printStackTrace();
            }
        }
        listener.onAdShowFails();

    }

    @Override
    public boolean isReady() {
        // Checking for null lets this be called before init without throwing.
        return rewardedAd != null && rewardedAd.adLoaded;
    }

    @Override
    public void init(Context activity, SdkConfig.AdConfig.Placement props) {
        super.init(activity, props);
        AdSettings.addTestDevice("");
        // Needs the placement id from the config; loadAd, showAd and destroy all require this
        // object.
        rewardedAd = new RewardedVideoAd(activity, props.placementId);
    }

    @Override
    public void onAttach(Activity activity) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void destroy() {
        rewardedAd.destroy(true);
    }
}
