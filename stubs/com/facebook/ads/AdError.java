// Stand-in for a Facebook Audience Network ad error.
package com.facebook.ads;

public class c {

    public final int i;
    public final String j;

    public c(int code, String message) {
        i = code;
        j = message;
    }
}
