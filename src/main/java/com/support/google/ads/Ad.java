/*
 * Base for one network's ad at one placement. init does nothing unless a subclass overrides it, a
 * load reports to a LoadListener and a show to a ShowListener, and the host forwards its activity
 * lifecycle and results through the on* methods.
 */
package com.support.google.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.support.google.SdkConfig;

/**
 * An ad of one network, at one placement.
 */
public abstract class Ad {

    public interface LoadListener {
        void onAdLoadSuccess(Ad ad);

        void onAdLoadFails(Ad ad);
    }

    public interface ShowListener {
        void onAdShow();

        void onAdClosed();

        void onAdShowFails();

        void onAdClicked();

        void onAdReward(boolean skipped);
    }

    public void init(Context context, SdkConfig.AdConfig.Placement placement) {
    }

    /**
     * admobLoad is passed through unchanged; each subclass decides what it means.
     */
    public abstract void loadAd(LoadListener callback, boolean admobLoad);

    public abstract void showAd(ShowListener listener);

    public abstract boolean isReady();

    public abstract void onAttach(Activity activity);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void destroy();
}
