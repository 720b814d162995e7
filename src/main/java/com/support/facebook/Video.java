package com.support.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.common.SdkLog;
import com.facebook.ads.a_2;
import com.facebook.ads.c;
import com.facebook.ads.e;
import com.facebook.ads.q;
import com.facebook.ads.r;
import com.support.google.SdkConfig;
import com.support.google.ads.Ad;
import com.support.google.ads.VideoAd;

public class Video extends VideoAd {

    private q rewardedAd;

    @Override
    public void loadAd(final Ad.LoadListener callback, boolean admobLoad) {

        rewardedAd.b = new r() {
            @Override
            public void onError(a_2 ad, c adError) {
                SdkLog.log("" + adError.i + " " + adError.j);
                callback.onAdLoadFails(Video.this);
            }

            @Override
            public void onAdLoaded(a_2 ad) {
                SdkLog.log("");
                callback.onAdLoadSuccess(Video.this);
            }

            @Override
            public void onAdClicked(a_2 ad) {

            }

            @Override
            public void onLoggingImpression(a_2 ad) {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }

            @Override
            public void onRewardedVideoClosed() {

            }
        };
        rewardedAd.a(false);
    }

    @Override
    public void showAd(final Ad.ShowListener listener) {
        if (rewardedAd.a) {
            rewardedAd.b = new r() {
                @Override
                public void onRewardedVideoCompleted() {
                    listener.onAdReward(false);
                }

                @Override
                public void onLoggingImpression(a_2 ad) {
                    listener.onAdShow();
                }

                @Override
                public void onRewardedVideoClosed() {
                    listener.onAdClosed();
                }

                @Override
                public void onError(a_2 ad, c adError) {
                    listener.onAdShowFails();
                }

                @Override
                public void onAdClicked(a_2 ad) {
                    listener.onAdClicked();
                }

                @Override
                public void onAdLoaded(a_2 ad) {

                }
            };
            try {
                rewardedAd.b();
                return;
            } catch (Exception | Error err) {
                err.printStackTrace();
            }
        }
        listener.onAdShowFails();

    }

    @Override
    public boolean isReady() {
        return rewardedAd != null && rewardedAd.a;
    }

    @Override
    public void init(Context activity, SdkConfig.AdConfig.Placement props) {
        super.init(activity, props);
        e.a("");
        rewardedAd = new q(activity, props.placementId);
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
        rewardedAd.b(true);
    }
}
