/*
 * Robolectric tests of the wallpaper grid page: its size and banner, taps that open the pager and
 * count toward interstitials, the rate prompt, the store buttons with their browser fallback, and
 * the privacy link. Each test builds SecongPage fresh through open, runs its posted tasks, and
 * reads the intents it starts from the activity's shadow. Interstitials are counted from the log
 * lines written when one is shown, and ImageServer answers every image request the grid or pager
 * makes meanwhile.
 */
package com.fennovia.jellyfish;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridTest {
    @Rule
    public ImageServer imageServer = new ImageServer();

    /**
     * Runs before every test, so the interstitial counts asserted below start from the same
     * counter and an empty ad slot.
     */
    @Before
    public void launchedWithoutAd() {
        // As MainActivity leaves them when its interstitial failed to load.
        MainActivity.clickCounterAd = 1;
        MainActivity.mInterstitialAdSplash = null;
    }

    /**
     * setup carries the activity through create, start and resume; idling the main looper then
     * runs the tasks it posted, such as the ad load callbacks.
     */
    private static SecongPage open() {
        SecongPage page = Robolectric.buildActivity(SecongPage.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return page;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a cell that is not laid out, so only
     * positions on screen after setup can be tapped. The returned intent is taken off the shadow's
     * queue, so the next call sees only later starts, or null if there are none.
     */
    private static Intent tapCell(SecongPage page, int position) {
        RecyclerView grid = page.findViewById(R.id.rcvMain);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * InterstitialAd's show writes one line under this tag, and the log keeps every line of the
     * current test, so this is the running total of shows.
     */
    private static int interstitialsShown() {
        return ShadowLog.getLogsForTag(InterstitialAd.TAG).size();
    }

    @Test
    public void gridListsAllWallpapersInThreeColumnsAboveTheBanner() {
        SecongPage page = open();
        RecyclerView grid = page.findViewById(R.id.rcvMain);
        assertEquals(114, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        View banner = ((ViewGroup) page.findViewById(R.id.ad_view_container)).getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertEquals(banner.getHeight(), page.findViewById(R.id.SpaceAdsSecondPage).getHeight());
    }

    @Test
    public void tapOpensPagerAtCellAndEverySecondTapShowsInterstitial() {
        SecongPage page = open();
        // Idling lets the posted load callback deliver an ad before the first tap.
        page.reloadInterstitialAds();
        shadowOf(getMainLooper()).idle();

        Intent pager = tapCell(page, 4);
        assertEquals(WallpaerPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(4, pager.getIntExtra("pos", -1));
        assertEquals(114, pager.getStringArrayListExtra("list").size());
        // With the counter set to 1 before the test, the taps at 4, 1 and 2 give totals of 1, 1
        // and 2: the first and third taps show an ad, the second does not.
        assertEquals(1, interstitialsShown());

        assertEquals(1, tapCell(page, 1).getIntExtra("pos", -1));
        assertEquals(1, interstitialsShown());
        tapCell(page, 2);
        assertEquals(2, interstitialsShown());
    }

    @Test
    public void interstitialThatFailedIsNotShownAndIsLoadedAgain() {
        SecongPage page = open();
        // No ad was loaded, so nothing shows; the non-null field afterwards means the tap started
        // a new load, which was answered during tapCell's idle.
        tapCell(page, 0);
        assertEquals(0, interstitialsShown());
        assertNotNull(MainActivity.mInterstitialAdSplash);
    }

    @Test
    public void ratePromptShowsAfterOneDayAndFourLaunches() {
        SecongPage page = open();
        // As if the first launch had been a day ago.
        SharedPreferences rate = page.getSharedPreferences("rate_this_app", Context.MODE_PRIVATE);
        rate.edit().putLong("install_date", rate.getLong("install_date", 0) - Duration.ofDays(1).toMillis()).apply();
        // Counting the open above as the first launch, the prompt is still absent after the third
        // and shows on the fourth.
        open();
        open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        open();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void storeButtonsOpenDeveloperPageInPlayStoreOrElseInBrowser() {
        SecongPage page = open();
        Intent list = new Intent(page, WallpaerPagerActivity.class)
                .putStringArrayListExtra("list", new ArrayList<>(List.of(imageServer.url)));
        WallpaerPagerActivity pager = Robolectric.buildActivity(WallpaerPagerActivity.class, list).setup().get();
        Activity[] screens = {page, pager};
        int[] buttons = {R.id.textGoMarketSecondPage, R.id.textButton2};
        for (int i = 0; i < screens.length; i++) {
            screens[i].findViewById(buttons[i]).performClick();
            Intent store = shadowOf(screens[i]).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("com.android.vending", store.getPackage());
            assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
        }

        // A device with a browser but without the Play Store.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter webLinks = new IntentFilter(Intent.ACTION_VIEW);
        webLinks.addCategory(Intent.CATEGORY_DEFAULT);
        webLinks.addDataScheme("https");
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(browser, webLinks);
        // By default the shadow records every start without resolving it; with checks on, an
        // intent that no activity handles throws ActivityNotFoundException, so the Play Store
        // intent fails and the fallback is what gets recorded.
        shadowOf(page.getApplication()).checkActivities(true);
        for (int i = 0; i < screens.length; i++) {
            screens[i].findViewById(buttons[i]).performClick();
            Intent web = shadowOf(screens[i]).getNextStartedActivity();
            // No package, so any https handler, here the registered browser, may open it.
            assertNull(web.getPackage());
            assertTrue(web.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
        }
    }

    @Test
    public void privacyClickOpensInfoPageWithVersion() {
        SecongPage page = open();
        page.findViewById(R.id.PrivacyClick).performClick();
        Intent info = shadowOf(page).getNextStartedActivity();
        InfoPage infoPage = Robolectric.buildActivity(InfoPage.class, info).setup().get();
        TextView version = infoPage.findViewById(R.id.textVersion);
        // contains rather than equals, as the version string resource wraps the version name in
        // further text.
        assertTrue(version.getText().toString().contains(BuildConfig.VERSION_NAME));
    }
}
