// Stand-in for AdMob's ad view: a plain solid placeholder of a banner's size (320 x 50 dp); it serves no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class BaseAdView extends View {

    final AdManager adManager = new AdManager();

    BaseAdView(Context context, int adType) {
        this(context, null, 0, adType);
    }

    BaseAdView(Context context, AttributeSet attrs, int adType) {
        this(context, attrs, 0, adType);
    }

    BaseAdView(Context context, AttributeSet attrs, int defStyle, int adType) {
        super(context, attrs, defStyle);
        // The ad type is ignored; every view gets the same solid colour.
        setBackgroundColor(Color.rgb(255, 193, 7));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (320 * density), widthMeasureSpec),
                resolveSize((int) (50 * density), heightMeasureSpec));
    }

    /** Manages the ad shown in the view. */
    static final class AdManager {

        private final VideoController videoController = new VideoController();

        VideoController getVideoController() {
            return videoController;
        }
    }
}
