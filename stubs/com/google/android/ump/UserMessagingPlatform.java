// Stand-in for Google's User Messaging Platform (a consent service, not served here): no consent
// server is asked and no form is shown; consent is recorded in the app's SharedPreferences.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class UserMessagingPlatform {
    private static final String PREFS = "consent";
    private static final String KEY_CONSENT = "consent_recorded";

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        SharedPreferences prefs = prefs(context);
        return new ConsentInformation() {
            /**
             * Answers on the main thread: failure without an AdMob app id or without a network,
             * which the real update needs to reach its server, else success.
             */
            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                                 OnConsentInfoUpdateSuccessListener onSuccess,
                                                 OnConsentInfoUpdateFailureListener onFailure) {
                NetworkInfo network = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (TextUtils.isEmpty(params.adMobAppId)) {
                        onFailure.onConsentInfoUpdateFailure(new FormError(1, "No AdMob app id"));
                    } else if (network == null || !network.isConnected()) {
                        onFailure.onConsentInfoUpdateFailure(new FormError(2, "No network"));
                    } else {
                        onSuccess.onConsentInfoUpdateSuccess();
                    }
                });
            }

            @Override
            public boolean canRequestAds() {
                return prefs.getBoolean(KEY_CONSENT, false);
            }
        };
    }

    /** Records the user's consent and reports the form as dismissed without an error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        // Always records consent and shows no form here; with the SDK the user may decline.
        prefs(activity).edit().putBoolean(KEY_CONSENT, true).apply();
        listener.onConsentFormDismissed(null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
