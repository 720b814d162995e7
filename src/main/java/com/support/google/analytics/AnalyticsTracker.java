/*
 * Contract every analytics adapter implements: initialize with a context and a tracker config,
 * then one log method per kind of event, which Analytics forwards to.
 */
package com.support.google.analytics;

import android.content.Context;

import com.support.google.SdkConfig;

import java.util.Map;

public interface AnalyticsTracker {

    void initialize(Context context, SdkConfig.TrackerConfig props);

    void setup(Context context);

    void logEventWithValue(String id, String action, String label, long value);

    void logEvent(String id);

    void logEventWithParams(String id, Map<String, Object> data);

    void logPurchase(String itemId, float price, String currency);

    void logAchievement(String content);

    void logSubscribe(String itemId, String transactionId, String currency, float price);

    void logLevel(String level);

    void logRating(float valueToShow);

    void logAdClick(int adType, String adTag, String platform, String firstOpenTime);

    void logTutorialComplete(String content);

    void logBeginCheckout(String currency, boolean valid, float price, String itemId);
}
