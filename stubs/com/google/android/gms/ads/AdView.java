// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): a banner that draws as a
// plain grey placeholder and fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView here; the SDK's AdView is a ViewGroup.
 */
public class AdView extends TextView {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFE0E0E0);
        setTextColor(0xFF424242);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        setMinHeight(adSize.getHeightInPixels(getContext()));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** A destroyed banner answers no listener. */
    public void destroy() {
        adListener = null;
    }

    /** Answers the listener that is set when the posted task runs. */
    public void loadAd(AdRequest adRequest) {
        post(() -> {
            if (adListener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "No ad unit id"));
            } else {
                adListener.onAdLoaded();
            }
        });
    }
}
