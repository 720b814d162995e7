/*
 * Sets the SDK up in onCreate and wires four buttons to banner and video actions, acting itself as
 * the listener for ad loads, ad shows and payments. Setup runs in a fixed order: shared activity
 * and cache, then two trackers registered with Analytics, remote config defaults, payment with two
 * products, and the video placement. Ad callbacks show toasts, while payment callbacks only write
 * through SdkLog, where the tests look for them.
 */
package com.test.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.google.android.gms.ads.BannerView;
import com.support.checkout.Payment;
import com.support.facebook.Video;
import com.support.firebase.Config;
import com.support.google.SdkConfig;
import com.support.google.ads.Ad;
import com.support.google.analytics.Analytics;
import com.support.google.analytics.AnalyticsTracker;
import com.support.google.config.CheckoutParams;
import com.support.google.payment.PaymentCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The test app's screen: brings the SDK up and drives the ads.
 */
public class MainActivity extends Activity implements Ad.LoadListener, Ad.ShowListener, PaymentCallback {

    private static final String FACEBOOK_APP_ID = "test-facebook-app-id";
    private static final String VIDEO_PLACEMENT_ID = "test-video-placement";
    /** The store's public key is a setting that the app does not hold: every purchase is refused. */
    private static final String PUBLIC_KEY = "";

    /**
     * Package-visible so that tests in this package can call payment and video directly.
     */
    final Payment payment = new Payment();
    final Video video = new Video();
    /**
     * Set only by the load-and-show button and cleared on the next load outcome, so a load from
     * the plain load button never triggers a show.
     */
    private boolean showWhenLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The shared activity and cache are set before the trackers, config, payment and video are
        // created.
        SdkEnv.setActivity(this);
        SdkCache.init(this);

        SdkConfig.TrackerConfig trackerConfig = new SdkConfig.TrackerConfig(FACEBOOK_APP_ID);
        // Each tracker is initialized before it is registered, so Analytics only forwards to
        // trackers that have been set up; both share one config with the Facebook app id.
        for (AnalyticsTracker tracker : new AnalyticsTracker[] {
                new com.support.facebook.Tracker(), new com.support.firebase.Tracker()}) {
            tracker.initialize(this, trackerConfig);
            Analytics.getInstance().register(tracker);
        }

        Map<String, Object> defaults = new HashMap<>();
        defaults.put("ad_interval", 30);
        defaults.put("show_banner", true);
        new Config().create(this, new SdkConfig.RemoteConfigProps(defaults));

        CheckoutParams params = new CheckoutParams();
        params.publicKey = PUBLIC_KEY;
        // Bill ids 1 and 2 map, as text keys, to an in-app coins item at 0.99 and a subscription
        // at 4.99. The tests check out bills 1 and 2 and an unlisted 99.
        params.productItems.put("1", new CheckoutParams.ProductItem("com.test.sdk.coins", true, 0.99f));
        params.productItems.put("2", new CheckoutParams.ProductItem("com.test.sdk.vip", false, 4.99f));
        payment.init(this, params, this);

        video.init(this, new SdkConfig.AdConfig.Placement(VIDEO_PLACEMENT_ID));

        findViewById(R.id.btn_banner).setOnClickListener(
                v -> ((ViewGroup) v.getParent()).addView(new BannerView(this)));
        findViewById(R.id.btn_load).setOnClickListener(v -> video.loadAd(this, false));
        findViewById(R.id.btn_show).setOnClickListener(v -> video.showAd(this));
        // The flag is set before loading, so onAdLoadSuccess sees it even when the load finishes
        // inside loadAd, as the tests show it does.
        findViewById(R.id.btn_loadandshow).setOnClickListener(v -> {
            showWhenLoaded = true;
            video.loadAd(this, false);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super, so the payment can finish a purchase flow that was started for a
        // result.
        payment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Payment and video are released before super.onDestroy.
        payment.dispose();
        video.destroy();
        super.onDestroy();
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdLoadSuccess(Ad ad) {
        toast("Video loaded");
        // Cleared before showing, so each load-and-show click leads to at most one show.
        if (showWhenLoaded) {
            showWhenLoaded = false;
            video.showAd(this);
        }
    }

    @Override
    public void onAdLoadFails(Ad ad) {
        // A failed load also cancels a pending show.
        showWhenLoaded = false;
        toast("Video failed to load");
    }

    @Override
    public void onAdShow() {
        toast("Video shown");
    }

    @Override
    public void onAdClosed() {
        toast("Video closed");
    }

    @Override
    public void onAdShowFails() {
        toast("Video failed to show");
    }

    @Override
    public void onAdClicked() {
        toast("Video clicked");
    }

    @Override
    public void onAdReward(boolean skipped) {
        // skipped is not checked, so the reward toast appears either way.
        toast("Reward");
    }

    @Override
    public void onPaymentSystemValid() {
        SdkLog.log("payment: system valid");
    }

    @Override
    public void onReceiveBillPrices(String priceJson) {
        SdkLog.log("payment: prices " + priceJson);
    }

    @Override
    public void onPaymentSystemError(int code, String message) {
        SdkLog.log("payment: system error " + code + " " + message);
    }

    @Override
    public void onPaymentSuccess(int billId) {
        SdkLog.log("payment: success " + billId);
    }

    @Override
    public void onPaymentCanceled(int billId) {
        SdkLog.log("payment: canceled " + billId);
    }

    @Override
    public void onPaymentFail(int billId) {
        SdkLog.log("payment: failed " + billId);
    }
}
