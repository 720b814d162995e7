/*
 * Robolectric tests that each tracker adapter forwards all eleven log calls to its library's
 * logger, and that a deep-link referrer reaches both trackers on the first launch but is not
 * logged again once it is cached. A further test checks that the remote config serves its defaults
 * with type conversion. Checks read lines captured by ShadowLog, partly through
 * PaymentTest.logged.
 */
package com.test.sdk;

import static com.test.sdk.PaymentTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.android.common.SdkCache;
import com.facebook.applinks.AppLinkData;
import com.support.firebase.Config;
import com.support.google.RemoteConfig;
import com.support.google.SdkConfig;
import com.support.google.analytics.AnalyticsTracker;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Initializes the tracker and drains the main looper so that work posted there runs, then
     * makes one call of each kind. The eleven calls must produce exactly eleven lines under the
     * library's tag.
     */
    private void logAll(AnalyticsTracker tracker, String tag) {
        tracker.initialize(app, new SdkConfig.TrackerConfig("app"));
        shadowOf(Looper.getMainLooper()).idle();
        tracker.logEventWithValue("value_event", "action", "label", 3);
        tracker.logEvent("plain_event");
        tracker.logEventWithParams("params_event", Map.of("value", 2, "name", "x"));
        tracker.logPurchase("sku", 0.99f, "USD");
        tracker.logAchievement("first");
        tracker.logSubscribe("sku", "order", "USD", 4.99f);
        tracker.logLevel("2");
        tracker.logRating(5);
        tracker.logAdClick(2, "tag", "platform", "0");
        tracker.logTutorialComplete("done");
        tracker.logBeginCheckout("USD", true, 0.99f, "sku");
        assertEquals(11, ShadowLog.getLogsForTag(tag).size());
    }

    @Test
    public void facebookTrackerReachesTheAppEventsLogger() {
        logAll(new com.support.facebook.Tracker(), "AppEventsLogger");
    }

    @Test
    public void firebaseTrackerReachesFirebaseAnalytics() {
        logAll(new com.support.firebase.Tracker(), "FA");
    }

    @Test
    public void referrerReachesEveryTrackerAndIsFetchedOnce() {
        // The finally block clears this link data, so other tests start with none.
        AppLinkData.set(Uri.parse("https://fb.me/app?al_applink_data=1&ref=ads"));
        try {
            Robolectric.setupActivity(MainActivity.class);
            assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").stream().anyMatch(log -> log.msg.contains("fb-referrer")));
            assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(log -> log.msg.contains("fb-referrer")));
            // After the first launch the referrer key must be cached. After the logs are cleared,
            // the second launch must log no referrer at all.
            assertTrue(SdkCache.cache().hasObject("com.facebook.vending.INSTALL_REFERRER"));
            ShadowLog.clear();
            Robolectric.setupActivity(MainActivity.class);
            assertFalse(logged("fb-referrer"));
        } finally {
            AppLinkData.set(null);
        }
    }

    @Test
    public void remoteConfigReadsItsDefaults() {
        RemoteConfig config = new Config();
        config.create(app, new SdkConfig.RemoteConfigProps(
                Map.of("count", 7, "flag", true, "ratio", 2.5, "text", "hello")));
        // Draining the main looper lets the config's setup complete before the values are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("remote: complete true"));
        assertEquals(7, config.getInt("count"));
        assertTrue(config.getBoolean("flag"));
        assertEquals(2.5, config.getDouble("ratio"), 0);
        assertEquals("hello", config.getString("text"));
        // Reading text as a long gives 0 rather than throwing, and a key with no default reads as
        // an empty string.
        assertEquals(0, config.getLong("text"));
        assertEquals("", config.getString("missing"));
    }
}
