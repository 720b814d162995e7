// Stand-in for the Facebook Audience Network's ad settings.
package com.facebook.ads;

public class e {

    /** Names a test device; the stand-in serves no real ads, so there is nothing to set. */
    public static void a(String deviceHash) {
    }
}
