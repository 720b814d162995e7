/*
 * A banner ad view that adds only constructors, each passing a trailing 0 to the matching
 * BaseAdView constructor, and a getter that forwards to the inherited adManager's video
 * controller.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.common.internal.Preconditions;

/**
 * A view that displays a banner ad.
 */
public final class BannerView extends BaseAdView {

  /**
   * Constructs a {@code BannerView} with the given context.
   */
  public BannerView(Context context) {
    super(context, 0);
    Preconditions.checkNotNull(context, "Context cannot be null");
  }

  /**
   * Constructs a {@code BannerView} with the given context and attribute set.
   */
  public BannerView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
  }

  /**
   * Constructs a {@code BannerView} with the given context, attribute set, and default style.
   */
  public BannerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle, 0);
  }

  /**
   * Returns the video controller of the wrapped ad, or null if there is none.
   */
  public final VideoController getVideoController() {
    // adManager is inherited and may be null, in which case this returns null instead of asking
    // it.
    if (adManager != null) {
      return adManager.getVideoController();
    }
    return null;
  }
}
