/*
 * Shows a three-column grid of 114 remote wallpaper images, an anchored adaptive banner, a
 * rate-the-app prompt, a Play Store link and a link to the info page. onCreate gives a spacer view
 * the banner's height before layout, then posts loadBanner so the banner is built once the
 * container has a width. Both steps go through getAdSize, which uses the screen width while the
 * container still reports zero. showInterstitial keeps its click counter and loaded interstitial
 * in static fields of MainActivity, so the count and the ad are shared with that class rather than
 * held per instance.
 */
package com.fennovia.jellyfish;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.kobakei.ratethisapp.RateThisApp;

import java.util.ArrayList;

public class SecongPage extends AppCompatActivity {
    /**
     * Wallpaper image URLs, filled in onCreate in display order and handed to the grid adapter.
     * The list starts empty, so the grid's content comes only from the adds below.
     */
    ArrayList<String> imgArrylist = new ArrayList<>();
    RecyclerView rcvMain;
    /**
     * Holds the banner. Its measured width drives getAdSize, and loadBanner empties it before
     * adding a new AdView.
     */
    private FrameLayout adContainerView;
    /**
     * The banner currently inside adContainerView, replaced by a new instance on each loadBanner
     * call.
     */
    private AdView adView;

    //CHECK GOOGLE
    public static final String TAG_GOOGLE = "CheckGoogleAds";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.activity_secong_page);

        //ADMOB CODE
        adContainerView = findViewById(R.id.ad_view_container);
        // Deferred with post so loadBanner runs after the container has been laid out. Called
        // directly here, getWidth would still return 0 and getAdSize would fall back to the full
        // screen width instead of the container's width.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        //ADAPTIVE LAYOUT SPACE
        TextView txSpace = findViewById(R.id.SpaceAdsSecondPage);
        // The spacer gets the banner's height before any ad arrives. The container is not laid out
        // yet at this point, so getAdSize computes the height from the screen width. The params
        // object is changed in place, and the view reads it at its first layout pass.
        ViewGroup.LayoutParams paramsBanner = txSpace.getLayoutParams();
        paramsBanner.height = getAdSize().getHeightInPixels(this);

        //RATE
        // The two arguments are RateThisApp's install-days and launch-count thresholds, here 1 day
        // and 4 launches; they are set before the prompt check so that it uses them.
        RateThisApp.Config config = new RateThisApp.Config(1, 4);
        RateThisApp.init(config);
        // Records this launch in the library's stored counters. It runs before the dialog check on
        // the next line so that the check sees the current launch.
        RateThisApp.onCreate(this);
        // Shows the rating dialog only when the library decides the configured thresholds are met;
        // otherwise it returns without showing anything.
        RateThisApp.showRateDialogIfNeeded(this);


        //BUTTON GO MARK
        Button goMarket = findViewById(R.id.textGoMarketSecondPage);
        goMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                // Restricted to the Play Store package; on devices without it, startActivity throws
                // ActivityNotFoundException and the page opens in any app that views the link.
                intent.setPackage("com.android.vending");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(intent.setPackage(null));
                }
            }
        });

        //GO TO INFO PAGE
        LinearLayout goToInfo = findViewById(R.id.PrivacyClick);
        goToInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens InfoPage on top of this activity, which stays on the back stack.
                startActivity(new Intent(SecongPage.this, InfoPage.class));
            }
        });

        //IMG ARRY LIST

        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish0.jpg");
        // Every entry follows the pattern jellyfishN.jpg, with N running from 0 to 113, giving 114
        // URLs. The list order is the order handed to the adapter, so inserting an entry here
        // shifts every later position.
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish1.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish2.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish3.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish4.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish5.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish6.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish7.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish8.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish9.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish10.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish11.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish12.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish13.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish14.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish15.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish16.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish17.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish18.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish19.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish20.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish21.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish22.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish23.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish24.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish25.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish26.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish27.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish28.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish29.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish30.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish31.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish32.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish33.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish34.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish35.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish36.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish37.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish38.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish39.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish40.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish41.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish42.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish43.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish44.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish45.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish46.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish47.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish48.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish49.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish50.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish51.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish52.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish53.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish54.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish55.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish56.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish57.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish58.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish59.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish60.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish61.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish62.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish63.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish64.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish65.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish66.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish67.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish68.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish69.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish70.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish71.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish72.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish73.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish74.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish75.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish76.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish77.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish78.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish79.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish80.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish81.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish82.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish83.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish84.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish85.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish86.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish87.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish88.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish89.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish90.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish91.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish92.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish93.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish94.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish95.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish96.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish97.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish98.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish99.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish100.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish101.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish102.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish103.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish104.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish105.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish106.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish107.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish108.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish109.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish110.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish111.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish112.jpg");
        imgArrylist.add("https://www.wallpapers.example/jellyfish/jellyfish113.jpg");


        rcvMain = findViewById(R.id.rcvMain);
        // Three columns, so the 114 images fill 38 full rows.
        rcvMain.setLayoutManager(new GridLayoutManager(this,3));
        // The adapter gets this activity as context together with imgArrylist, which is fully
        // built by this point.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(this, imgArrylist);
        rcvMain.setAdapter(adapter);
    }


    //CHECK FOR INTERSTITIAL ADS
    public void showInterstitial() {
        // The counter is a static field in MainActivity, not part of this instance. Starting from
        // 0, the first and third calls leave it odd and do nothing, while the second and fourth
        // make it even and reach the show branch.
        MainActivity.clickCounterAd = MainActivity.clickCounterAd + 1;
        if ((MainActivity.clickCounterAd % 2) == 0) {
            // The field is null after a failed load in reloadInterstitialAds. In that case nothing
            // is shown, but the reload below still runs.
            if (MainActivity.mInterstitialAdSplash != null) {
                MainActivity.mInterstitialAdSplash.show(SecongPage.this);
            }
            // Runs on every even-numbered call, whether or not an ad was shown. Until one of the
            // callbacks below fires, the static field still refers to the ad just shown.
            reloadInterstitialAds();
        }
    }

    //RELOAD INTERSTITIAL ADS
    public void reloadInterstitialAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads asynchronously, using the unit id from the interstitial string resource. The
        // result reaches showInterstitial only through the shared static field, not through a
        // return value.
        InterstitialAd.load(this, getResources().getString(R.string.interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // Storing the ad in MainActivity's static field makes it available to the next
                // even-numbered showInterstitial call.
                MainActivity.mInterstitialAdSplash = interstitialAd;
                Log.i(TAG_GOOGLE, "LOAD INTERSTITIAL (RELOAD)");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d(TAG_GOOGLE, "DON'T LOAD INTERSTITIAL (RELOAD) " + loadAdError.toString());
                // Clearing the field makes the next even-numbered call skip show and start another
                // load.
                MainActivity.mInterstitialAdSplash = null;
            }
        });
    }

    //LOAD BANNER
    private void loadBanner() {
        // A fresh AdView is built on each call; removeAllViews below drops any earlier one, so the
        // container holds only this banner.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_admob));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        // Size and unit id are both set before loadAd, because the Mobile Ads SDK needs them on an
        // AdView before a request. getAdSize now reads the container's real width, since this
        // method runs from the posted Runnable.
        adView.setAdSize(getAdSize());
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The listener is attached after loadAd has been called. Its callbacks only log; unlike
        // WallpaerPagerActivity, nothing here hides the spacer when the banner appears.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d(TAG_GOOGLE, "ADAPTIVE BANNER ISN'T LOADED ON MAIN ACTIVITY: " + loadAdError.toString());
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i(TAG_GOOGLE, "ADAPTIVE BANNER IS LOADING SUCCESSFULLY ON MAIN ACTIVITY");
            }
        });

    }
    //CALCULATE THE ADAPTIVE BANNER SIZE
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Density converts physical pixels into the density-independent units that AdSize expects.
        float density = outMetrics.density;
        // This is 0 until the container has been laid out, which is the case when onCreate calls
        // this method for the spacer height.
        float adWidthPixels = adContainerView.getWidth();
        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Divides pixels by density and truncates to whole dp. For example, a 1080-pixel width at
        // density 2.625 gives 411.43, stored as 411.
        int adWidth = (int) (adWidthPixels / density);
        // The SDK chooses the returned height from this width and the current orientation. Both
        // the spacer and the banner use the result.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
