/*
 * Shows wallpapers full screen in a ViewPager, taking the URL list and the start index from the
 * intent extras "list" and "pos". It also loads an anchored adaptive banner. A spacer is first
 * given the banner's predicted height, loadBanner is posted to run after the container is laid
 * out, and the spacer is hidden once the banner loads. onDestroy destroys the banner, and the two
 * remaining controls open the Play Store developer page or go back.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

public class WallpaerPagerActivity extends AppCompatActivity {

    ViewPager viewpager;
    /**
     * Starts empty but is replaced in onCreate by the intent's list, which is null if the caller
     * did not supply that extra.
     */
    ArrayList<String> allImageList = new ArrayList<>();
    /**
     * Index of the page shown first; it is 0 when the "pos" extra is missing.
     */
    int pos;
    private AdView adView;
    private FrameLayout adContainerViewFullWallpaper;

    //CHECK GOOGLE
    public static final String TAG_GOOGLE = "CheckGoogleAds";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaer_pager);

        //ADMOB CODE
        adContainerViewFullWallpaper = findViewById(R.id.ad_view_container_full_wallpaper);
        // Deferred so that the container has a width by the time loadBanner calls getAdSize.
        adContainerViewFullWallpaper.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        //ADAPTIVE BANNER SPACE
        TextView txSpace = findViewById(R.id.space_ad_full_wallpaper);
        ViewGroup.LayoutParams paramsBanner = txSpace.getLayoutParams();
        paramsBanner.height = getAdSize().getHeightInPixels(this);
        //END BANNER

        pos = getIntent().getIntExtra("pos", 0);
        allImageList = getIntent().getStringArrayListExtra("list");

        viewpager = findViewById(R.id.viewPager);
        PagerAdapter adapter = new PagerAdapter(WallpaerPagerActivity.this,allImageList);
        viewpager.setAdapter(adapter);
        // Called after setAdapter, because the pager needs the adapter's page count before it can
        // move to pos.
        viewpager.setCurrentItem(pos);

        //BUTTON GO MARK
        Button goMarket = findViewById(R.id.textButton2);
        goMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // With the package pinned to the Play Store, a device lacking it throws on
                // startActivity; the page then opens in any app that views the link.
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                intent.setPackage("com.android.vending");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(intent.setPackage(null));
                }

            }
        });

        //LINER IMAGE BACK (TOP LEFT)
        LinearLayout linearImageBack = findViewById(R.id.linerImageBack);
        linearImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Behaves like the system back key, which by default finishes this activity.
                onBackPressed();
            }
        });

    }


    @Override
    protected void onDestroy() {
        // Releases the banner, which would otherwise keep running and hold on to this activity.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    //CREATE BANNER ADAPTIVE
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_admob));
        // Clears any earlier banner, so the container holds a single AdView.
        adContainerViewFullWallpaper.removeAllViews();
        adContainerViewFullWallpaper.addView(adView);
        // getAdSize reads the container's laid-out width here, because this method runs from the
        // posted Runnable.
        adView.setAdSize(getAdSize());
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i(TAG_GOOGLE, "Adaptive banner is loaded on WallpaperPagerActivity");
                // Once the banner has content, the spacer is set to GONE so it no longer takes up
                // its reserved height. If the load fails, the spacer stays visible.
                TextView txSpace = findViewById(R.id.space_ad_full_wallpaper);
                txSpace.setVisibility(View.GONE);
            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d(TAG_GOOGLE, "Adaptive banner is NOT loaded on WallpaperPagerActivity " + loadAdError.toString());
            }
        });

    }
    //END BANNER ADAPTIVE


    //ADAPTIVE SIZE
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        // Same calculation as in SecongPage: a width of 0 before layout triggers the screen-width
        // fallback, which is what happens when onCreate asks for the spacer height.
        float adWidthPixels = adContainerViewFullWallpaper.getWidth();
        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // For example, 720 pixels at density 2.0 gives 360 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
