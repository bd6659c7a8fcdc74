package com.fennovia.jellyfish;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void noAdYet() {
        // The interstitial is static and outlives each test, so a test's leftover ad would pass
        // the next test's checks.
        MainActivity.mInterstitialAdSplash = null;
    }

    /** Opens the launch screen and returns the class name of the screen it hands over to. */
    private static String launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // Taking the intent removes it, so each launch reports only its own hand-over.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private static long adsStarted() {
        return ShadowLog.getLogsForTag(MainActivity.TAG_GOOGLE).stream()
                .filter(log -> log.msg.equals("initializeMobileAdsSdk success from SPLASH")).count();
    }

    @Test
    public void launchGetsConsentStartsAdsOnceAndOpensGrid() {
        assertEquals(SecongPage.class.getName(), launch());
        assertEquals(1, adsStarted());
        // The launch also loads the splash interstitial.
        assertNotNull(MainActivity.mInterstitialAdSplash);

        // Consent is recorded now: both onCreate and the consent callback start ads, once in all.
        assertEquals(SecongPage.class.getName(), launch());
        assertEquals(2, adsStarted());
    }

    @Test
    public void failedOrDeclinedConsentStillOpensGridWithoutAds() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Kept so that the second half can give the network back.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Without a network the consent update fails, so ads never start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(SecongPage.class.getName(), launch());
        assertEquals(0, adsStarted());

        // The user declines the form: the consent that the form records is taken back at once.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        SharedPreferences consent = RuntimeEnvironment.getApplication().getSharedPreferences("consent", Context.MODE_PRIVATE);
        SharedPreferences.OnSharedPreferenceChangeListener decline = (prefs, key) -> {
            if (prefs.getBoolean(key, false)) {
                // This write fires the listener again; the check above stops it there at false.
                prefs.edit().putBoolean(key, false).commit();
            }
        };
        consent.registerOnSharedPreferenceChangeListener(decline);
        assertEquals(SecongPage.class.getName(), launch());
        assertEquals(0, adsStarted());
        // Preferences hold listeners weakly; this keeps the listener reachable through the launch.
        consent.unregisterOnSharedPreferenceChangeListener(decline);
    }
}
