// Stand-in for AdMob's video controller of an ad; the stand-in's banner plays no video.
package com.google.android.gms.ads;

/**
 * No methods here, where AdMob's controller has play and pause calls.
 */
public final class VideoController {
}
