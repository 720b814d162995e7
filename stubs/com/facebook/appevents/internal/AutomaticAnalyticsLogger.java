// Stand-in for the Facebook SDK's switch for logging in-app purchases by itself.
package com.facebook.appevents.b;

public class d {

    /** Whether the SDK logs in-app purchases by itself: not the stand-in. */
    public static boolean b() {
        return false;
    }
}
