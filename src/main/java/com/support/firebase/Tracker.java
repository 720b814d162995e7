/*
 * Sends app analytics events to Firebase Analytics. initialize stores the context and enables
 * collection. Each logging method builds a Bundle and fetches the FirebaseAnalytics instance
 * through that stored context, so initialize must run first. Standard events use Firebase's Event
 * and Param constants, while the other events use plain string names and keys.
 */
package com.support.firebase;

import android.content.Context;
import android.os.Bundle;

import com.android.common.SdkLog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.support.google.SdkConfig;
import com.support.google.analytics.AnalyticsTracker;

import java.util.Map;

public class Tracker implements AnalyticsTracker {

    /**
     * Set only by initialize; every logging call passes it to FirebaseAnalytics.getInstance.
     */
    private Context context;

    @Override
    public void initialize(Context context, SdkConfig.TrackerConfig props) {
        this.context = context;
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
    }

    /**
     * Intentionally empty: this tracker needs no per-activity setup.
     */
    @Override
    public void setup(Context context) {

    }

    @Override
    public void logEventWithValue(String id, String action, String label, long value) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("label", label);
        // Unlike the numeric sum in a value-based logger, the value here exists only as a bundle
        // parameter.
        bundle.putLong("value", value);
        try {
            FirebaseAnalytics.getInstance(context).logEvent(id, bundle);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void logEvent(String id) {
        try {
            FirebaseAnalytics.getInstance(context).logEvent(id, null);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void logEventWithParams(String id, Map<String, Object> data) {
        Bundle bundle = new Bundle();
        // Entries are copied by type under their own keys, and no key gets special treatment. For
        // example, {"score": 7, "mode": "hard"} becomes an int and a string parameter.
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            Object o = entry.getValue();
            if (o instanceof String) {
                bundle.putString(entry.getKey(), (String) o);
            } else if (o instanceof Integer) {
                bundle.putInt(entry.getKey(), (Integer) o);
            } else if (o instanceof Long) {
                bundle.putLong(entry.getKey(), (Long) o);
            } else if (o instanceof Double) {
                bundle.putDouble(entry.getKey(), (Double) o);
            } else if (o instanceof Float) {
                bundle.putFloat(entry.getKey(), (Float) o);
            } else {
                // Null values and unsupported types, such as Boolean, are logged and left out of
                // the bundle.
                SdkLog.log("Error: unsupported event: " + id + " with data " + entry.getKey() + " : " + o);
            }
        }
        try {
            FirebaseAnalytics.getInstance(context).logEvent(id, bundle);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void logSubscribe(String itemId, String transactionId, String currency, float price) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        // The price goes into the bundle as a float under the standard PRICE key.
        bundle.putFloat(FirebaseAnalytics.Param.PRICE, price);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        FirebaseAnalytics.getInstance(context).logEvent("subscribe", bundle);
    }

    @Override
    public void logPurchase(String productId,float amount, String currency) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        bundle.putFloat(FirebaseAnalytics.Param.PRICE, amount);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
        // Uses the standard purchase event with currency, price and item id.
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, bundle);
    }

    @Override
    public void logAchievement(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ACHIEVEMENT_ID, id);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT, bundle);
    }

    @Override
    public void logLevel(String level) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.LEVEL, level);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.LEVEL_UP, bundle);
    }

    @Override
    public void logRating(float valueToShow) {
        Bundle bundle = new Bundle();
        // The rating is stored under a custom "star" key in a custom "rate" event.
        bundle.putFloat("star", valueToShow);
        FirebaseAnalytics.getInstance(context).logEvent("rate", bundle);
    }


    /**
     * Five codes have names, for example 2 is "rewarded_video". Any other code comes back as its
     * decimal text, so 7 becomes "7".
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
    public void logAdClick(int adType, String adTag, String platform, String firstOpenTime) {
        Bundle bundle = new Bundle();
        // The ad type key here is "adType", with the code turned into a name by adTypeName.
        bundle.putString("adType", adTypeName(adType));
        bundle.putString("tag", adTag);
        bundle.putString("platform", platform);
        bundle.putString("firstOpenTime", firstOpenTime);
        FirebaseAnalytics.getInstance(context).logEvent("click_ad", bundle);
    }

    public void logAdImpression(int adType, String adTag, String platform, String firstOpenTime) {
        Bundle bundle = new Bundle();
        bundle.putString("adType", adTypeName(adType));
        bundle.putString("tag", adTag);
        bundle.putString("platform", platform);
        bundle.putString("firstOpenTime", firstOpenTime);
        FirebaseAnalytics.getInstance(context).logEvent("ad_impression", bundle);
    }

    @Override
    public void logBeginCheckout(String currency, boolean valid, float price, String itemId) {
        Bundle bundle = new Bundle();
        // Apart from ITEM_ID, this event uses custom keys, and valid is sent as a boolean
        // parameter.
        bundle.putBoolean("valid", valid);
        bundle.putString("currency", currency);
        bundle.putFloat("price", price);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        FirebaseAnalytics.getInstance(context).logEvent("begin_checkout", bundle);
    }

    @Override
    public void logTutorialComplete(String content) {
        Bundle bundle = new Bundle();
        // The content is stored under the custom key "content" in a custom "tutorial_complete"
        // event.
        bundle.putString("content", content);
        FirebaseAnalytics.getInstance(context).logEvent("tutorial_complete", bundle);
    }
}
