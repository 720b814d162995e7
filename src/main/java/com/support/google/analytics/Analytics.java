/*
 * A process-wide singleton that passes each call to every registered tracker, in registration
 * order. The list is copy-on-write, so a tracker registered during a loop is not seen by that
 * loop. A tracker registered twice logs each event twice.
 */
package com.support.google.analytics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each call to every registered tracker.
 */
public class Analytics {

    private static final Analytics instance = new Analytics();
    private final List<AnalyticsTracker> trackers = new CopyOnWriteArrayList<>();

    public static Analytics getInstance() {
        return instance;
    }

    public void register(AnalyticsTracker tracker) {
        trackers.add(tracker);
    }

    public void logCheckout(String currency, boolean valid, float price, String itemId) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.logBeginCheckout(currency, valid, price, itemId);
        }
    }

    public void logPurchase(String itemId, float price, String currency) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.logPurchase(itemId, price, currency);
        }
    }

    public void logSubscription(String itemId, String orderId, String currency, float price) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.logSubscribe(itemId, orderId, currency, price);
        }
    }

    public void logEvent(String id, String text) {
        for (AnalyticsTracker tracker : trackers) {
            // The text goes in as the action, with a null label and a value of 0.
            tracker.logEventWithValue(id, text, null, 0);
        }
    }
}
