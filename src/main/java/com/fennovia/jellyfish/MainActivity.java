/*
 * Runs a consent check through Google's User Messaging Platform at launch, then opens SecongPage.
 * It starts the Mobile Ads SDK and loads one interstitial only when consent allows ad requests.
 * The consent update and the form run asynchronously and onCreate returns before they finish.
 * Either outcome, form closed or update failed, starts SecongPage. The loaded interstitial goes
 * into a static field for other screens to read. An AtomicBoolean keeps the SDK setup to one run
 * per activity instance, though it can be reached both from onCreate and from the form callback.
 */
package com.fennovia.jellyfish;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends AppCompatActivity {

    /**
     * Static so other activities can read it; null until a load succeeds, and set back to null
     * when a load fails.
     */
    public static InterstitialAd mInterstitialAdSplash;
    /**
     * Set to 1 on each onCreate; nothing else in this class reads or writes it.
     */
    public static int clickCounterAd;
    public static final String TAG_UMP = "CheckGDPR";
    public static final String TAG_GOOGLE = "CheckGoogleAds";

    // Google UMP
    private ConsentInformation consentInformation;
    /**
     * Guards initializeMobileAdsSdk. The flag belongs to this activity instance, so a recreated
     * activity starts again at false.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * Empty body, so pressing back on this screen does nothing.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Resets the shared counter each time this activity is created.
        clickCounterAd = 1;

        // Google UMP
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setAdMobAppId(getResources().getString(R.string.admob_app_id))
                .build();

        // Holds the consent state that canRequestAds is checked against, both in the callback and
        // right after the request below.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Both callbacks run later; onCreate goes on to the canRequestAds check below without
        // waiting.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    // Shows a form only when the updated consent status calls for one; otherwise
                    // the callback runs at once with a null error.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            (FormError formError) -> {
                                if (formError != null) {
                                    Log.w(TAG_UMP, String.format("%s: %s",
                                            formError.getErrorCode(),
                                            formError.getMessage()));
                                }
                                // Without ad permission, SecongPage still starts, but ads are
                                // not initialized.
                                if (consentInformation.canRequestAds()) {
                                    // May already have run from onCreate; the AtomicBoolean turns
                                    // a second call into a no-op.
                                    initializeMobileAdsSdk();
                                }
                                startActivity(new Intent(this, SecongPage.class));
                            }
                    );
                },
                (formError) -> {
                    // On a failed update the error is logged and SecongPage still opens. Ads start
                    // only if the earlier check in onCreate allowed them.
                    Log.w(TAG_UMP, String.format("%s: %s",
                            formError.getErrorCode(),
                            formError.getMessage()
                    ));
                    startActivity(new Intent(this, SecongPage.class));
                }
        );

        // Uses consent stored from an earlier session, so a returning user who already consented
        // gets ads started without waiting for the update above.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }

    private void initializeMobileAdsSdk() {
        // getAndSet returns the old value. The first call sees false and continues; every later
        // call sees true and returns.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d(TAG_GOOGLE, "initializeMobileAdsSdk success from SPLASH");
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from a string resource. The outcome arrives through exactly one of
        // the two callbacks below.
        InterstitialAd.load(this, getResources().getString(R.string.interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAdSplash = interstitialAd;

                Log.i(TAG_GOOGLE, "LOAD INTERSTITIAL (SPLASH)");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d(TAG_GOOGLE, "DON'T LOAD INTERSTITIAL (SPLASH): " + loadAdError.toString());
                // Clears any interstitial kept from an earlier successful load.
                mInterstitialAdSplash = null;
            }
        });
    }
}
