/*
 * Reports app analytics to the Facebook App Events logger and fetches deferred app link data for
 * the install. initialize turns on verbose SDK logging when SdkLog.debug() is set, then starts the
 * SDK; only its completion callback creates the logger and calls setup with the current activity.
 * The event methods all write through that logger, so initialize must have completed first. setup
 * fetches the deferred link unless it is already cached, reports it through Analytics and caches
 * part of it. The referrerReceived flag, set by the fetch callback, stops this instance from
 * fetching twice.
 */
package com.support.facebook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.appevents.internal.AutomaticAnalyticsLogger;
import com.facebook.applinks.AppLinkData;
import com.support.google.SdkConfig;
import com.support.google.analytics.Analytics;
import com.support.google.analytics.AnalyticsTracker;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

public class Tracker implements AnalyticsTracker {

    /**
     * Set to true when the deferred link fetch returns, even if it finds no link, so neither setup
     * nor the init callback starts another fetch from this instance.
     */
    private boolean referrerReceived;
    /**
     * Assigned only in the SDK init callback; every event method dereferences it.
     */
    private AppEventsLogger logger;

    @Override
    public void initialize(Context context, SdkConfig.TrackerConfig props) {
        FacebookSdk.fullyInitialize();
        if (SdkLog.debug()) {
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }

        // The callback runs after SDK startup, so the logger does not exist until it fires.
        FacebookSdk.sdkInitialize(context, new FacebookSdk.InitializeCallback() {
            @Override
            public void onInitialized() {
                SdkLog.log("");
                logger = AppEventsLogger.newLogger(context, props.appId);
                // Starts the deferred link fetch only if setup has not already received a result
                // and an activity is available.
                if (!referrerReceived && SdkEnv.getActivity() != null) {
                    setup(SdkEnv.getActivity());
                }
            }
        });
    }

    @Override
    public void logEventWithValue(String id, String action, String label, long value) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("label", label);
        bundle.putLong("value", value);
        try {
            // The value goes both into the bundle and into the event's numeric sum, widened from
            // long to double.
            logger.logEvent(id, value, bundle);
        } catch (Exception err) {
            // Exceptions from the logger are printed and not rethrown; logEvent and
            // logEventWithParams do the same, but the other methods let exceptions propagate.
            err.printStackTrace();
        }
    }

    @Override
    public void logEvent(String id) {
        try {
            logger.logEvent(id,null);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void setup(Context context) {
        // The cache key is checked so that a link saved in an earlier run is not fetched again.
        if (!referrerReceived && !SdkCache.cache().hasObject("com.facebook.vending.INSTALL_REFERRER")) {
            AppLinkData.fetchDeferredAppLinkData(context, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                    referrerReceived = true;
                    if (appLinkData != null) {
                        String ref = appLinkData.targetUri.toString();
                        // The full target URI is reported before it is shortened for the cache.
                        Analytics.getInstance().logEvent("fb-referrer", ref);
                        // cache only the part after the first '&'
                        ref = ref.substring(ref.indexOf("&") + 1);
                        SdkCache.cache().saveObject("com.facebook.vending.INSTALL_REFERRER", ref);
                    }
                }
            });
        }
    }

    @Override
    public void logEventWithParams(String id, Map<String, Object> data) {
        Bundle bundle = new Bundle();
        // Stays 0.0 unless the map holds a numeric entry under the key "value".
        double value = 0.0;
        // Each supported entry is copied into the bundle under its own key. For {"value": 3L,
        // "level": "2"} the bundle gets both entries and the sum becomes 3.0. A String stored
        // under "value" goes into the bundle but does not set the sum.
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            Object o = entry.getValue();
            if (o instanceof String) {
                bundle.putString(entry.getKey(), (String) o);
            } else if (o instanceof Integer) {
                bundle.putInt(entry.getKey(), (Integer) o);
                if (entry.getKey().equals("value")) {
                    value = (int)o;
                }
            } else if (o instanceof Long) {
                bundle.putLong(entry.getKey(), (Long) o);
                if (entry.getKey().equals("value")) {
                    value = (long)o;
                }
            } else if (o instanceof Double) {
                bundle.putDouble(entry.getKey(), (Double) o);
                if (entry.getKey().equals("value")) {
                    value = (double)o;
                }
            } else if (o instanceof Float) {
                bundle.putFloat(entry.getKey(), (Float) o);
                if (entry.getKey().equals("value")) {
                    value = (float)o;
                }
            } else {
                // Null values and other types, such as Boolean, fail every instanceof test, so
                // they are logged and left out of the bundle.
                SdkLog.log("Error: unsupported event: " + id + " with data " + entry.getKey() + " : " + o);
            }
        }
        try {
            logger.logEvent(id, value, bundle);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void logPurchase(String itemId,float price, String currency) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content_id",itemId);
        // The float is widened to double first, so 0.99f becomes 0.9900000095367432.
        BigDecimal amount = BigDecimal.valueOf(price);
        // Currency.getInstance throws for a code that is not ISO 4217, and nothing here catches
        // it.
        Currency purchaseCurrency = Currency.getInstance(currency);
        // warn when the SDK already logs in-app purchases on its own
        if (AutomaticAnalyticsLogger.isImplicitPurchaseLoggingEnabled()) {
            Log.w(AppEventsLogger.TAG,
                    "You are logging purchase events while auto-logging of in-app purchase is enabled in the SDK. Make sure you don't log duplicate events");
        }
        // The purchase is logged even when the warning above fires.
        logger.logPurchase(amount, purchaseCurrency, bundle, false);
    }

    @Override
    public void logAchievement(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_description", content);
        logger.logEvent("fb_mobile_achievement_unlocked",bundle);
    }

    @Override
    public void logSubscribe(String itemId,String transactionId,String currency, float price) {
        Bundle bundle=new Bundle();
        bundle.putString("fb_content_id",itemId);
        bundle.putString("fb_order_id",transactionId);
        bundle.putString("fb_currency",currency);
        // The float price becomes the event's numeric sum; the currency travels only as a bundle
        // string.
        logger.logEvent("Subscribe",price,bundle);
    }

    @Override
    public void logLevel(String number) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_level", number);
        logger.logEvent("fb_mobile_level_achieved", bundle);
    }

    @Override
    public void logRating(float valueToShow) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content_type","product");
        bundle.putString("fb_content", "[]");
        bundle.putString("fb_content_id", "Rate");
        bundle.putInt("fb_max_rating_value", 5);
        // The rating becomes the event's numeric sum, with a fixed maximum of 5 in the bundle.
        logger.logEvent("fb_mobile_rate",valueToShow,bundle);
    }

    @Override
    public void logAdClick(int adType, String adTag, String platform, String firstOpenTime) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", adTag);
        bundle.putString("platform", platform);
        bundle.putString("firstOpenTime", firstOpenTime);
        // The numeric ad type is sent as a readable name.
        bundle.putString("ad_type", adTypeName(adType));
        logger.logEvent("AdClick", bundle);
    }

    public void logAdImpression(int adType, String adTag, String platform, String firstOpenTime) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", adTag);
        bundle.putString("platform", platform);
        bundle.putString("firstOpenTime", firstOpenTime);
        bundle.putString("ad_type", adTypeName(adType));
        logger.logEvent("AdImpression", bundle);
    }

    /**
     * Five codes have names, for example 3 is "banner". Any other code comes back as its decimal
     * text, so 4 becomes "4".
     */
    private static String adTypeName(int adType) {
        switch (adType) {
            case 3: return "banner";
            case 1: return "interstitial";
            case 6: return "gif_icon";
            case 5: return "native";
            case 2: return "rewarded_video";
        }
        return String.valueOf(adType);
    }

    @Override
    public void logTutorialComplete(String contentID) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content_id", contentID);
        bundle.putString("fb_content", "[]");
        bundle.putString("fb_success", "1");
        logger.logEvent("fb_mobile_tutorial_completion", bundle);
    }

    @Override
    public void logBeginCheckout(String currency, boolean valid, float price, String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content_id",itemId);
        bundle.putString("fb_content_type","product");
        bundle.putString("fb_content", "[]");
        bundle.putInt("fb_num_items", 1);
        bundle.putInt("fb_payment_info_available", valid ? 1 : 0);
        bundle.putString("fb_currency",currency);
        // The price becomes the event sum, and valid is sent as the integer 1 or 0.
        logger.logEvent("fb_mobile_initiated_checkout",price,bundle);
    }
}
