package com.support.google.ads;

/**
 * A rewarded video ad.
 */
public abstract class VideoAd extends Ad {
}
