// Stand-in for the Facebook Audience Network's ad settings.
package com.facebook.ads;

public class AdSettings {

    /** Names a test device; the stand-in serves no real ads, so there is nothing to set. */
    public static void addTestDevice(String deviceHash) {
    }
}
