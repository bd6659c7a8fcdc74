// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): an adaptive banner's size.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /** A banner's height for the given width in dp: 50 dp on phones, 90 dp from 728 dp wide. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Fixed heights here; the SDK computes them.
        return new AdSize(width < 728 ? 50 : 90);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
