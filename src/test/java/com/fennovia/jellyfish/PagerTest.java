/*
 * Robolectric tests of the wallpaper pager: where it opens, the back button, and the download,
 * share and set-as-wallpaper buttons with what each writes and starts. Every image address points
 * at ImageServer, AsyncTask work runs in line, and tap then advances the main looper so the posted
 * results, toasts and started intents are in place before the asserts. The last test lowers the
 * SDK level to check the storage permission path.
 */
package com.fennovia.jellyfish;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {
    @Rule
    public ImageServer imageServer = new ImageServer();

    @Before
    public void tasksRunInLine() {
        // AsyncTasks then run their background step at once on the calling thread instead of on a
        // pool, so a tap's task has finished by the time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private WallpaerPagerActivity open(Intent intent) {
        WallpaerPagerActivity pager = Robolectric.buildActivity(WallpaerPagerActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return pager;
    }

    private WallpaerPagerActivity openWallpaper() {
        return open(new Intent().putStringArrayListExtra("list", new ArrayList<>(List.of(imageServer.url))));
    }

    /** Taps a button of the page on show and lets its task run to its end. */
    private static void tap(WallpaerPagerActivity pager, int button) {
        // Child 0 is the page on show only while the pager holds a single page, which is why tap
        // is used only with one-image lists.
        ViewPager viewPager = pager.findViewById(R.id.viewPager);
        viewPager.getChildAt(0).findViewById(button).performClick();
        // Runs the tasks due within the next two seconds of the clock as well as those due now.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static File[] files(String folder) {
        File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
        // listFiles gives null for a missing folder; an empty array lets a test assert that
        // nothing was saved.
        return files == null ? new File[0] : files;
    }

    private static Intent chosen(WallpaerPagerActivity pager, String title) {
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the app's own intent in EXTRA_INTENT; that inner intent is returned.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void pagerOpensAtPosOfTheListAndBackCloses() {
        // Three entries of one address: the page count follows the list's length, not the number
        // of distinct addresses.
        ArrayList<String> list = new ArrayList<>(List.of(imageServer.url, imageServer.url, imageServer.url));
        WallpaerPagerActivity pager = open(new Intent().putExtra("pos", 2).putStringArrayListExtra("list", list));
        ViewPager viewPager = pager.findViewById(R.id.viewPager);
        assertEquals(3, viewPager.getAdapter().getCount());
        assertEquals(2, viewPager.getCurrentItem());

        pager.findViewById(R.id.linerImageBack).performClick();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void pagerWithoutPosOpensAtFirst() {
        assertEquals(0, ((ViewPager) openWallpaper().findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void downloadSavesJpegAndToastsSuccess() throws Exception {
        tap(openWallpaper(), R.id.download);
        File[] saved = files("Download");
        assertEquals(1, saved.length);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the served PNG was saved re-encoded as
        // JPEG.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{jpeg[0], jpeg[1]});
        assertEquals("Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWritesUnderPicturesShareAndOffersContentUri() {
        WallpaerPagerActivity pager = openWallpaper();
        tap(pager, R.id.share);
        assertEquals(1, files("Pictures/Share").length);
        Intent share = chosen(pager, "Select");
        assertEquals("content", share.getData().getScheme());
        // A content URI under the app's provider authority, so the receiver reads the image
        // through the provider rather than by a file path.
        assertEquals("com.fennovia.jellyfish.provider", share.getData().getAuthority());
    }

    @Test
    public void setAsWallpaperOffersImageToAttachData() {
        WallpaerPagerActivity pager = openWallpaper();
        // The media store's row for the image, as a device's provider would open it.
        Uri row = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // Writes the app opens on this row land in stored, so the assert below proves the image
        // bytes went into that media store row.
        shadowOf(pager.getContentResolver()).registerOutputStream(row, stored);

        tap(pager, R.id.set_wallpaper);
        assertTrue(stored.size() > 0);
        Intent attach = chosen(pager, "Set as:");
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(row, attach.getData());
    }

    @Test
    public void deniedStoragePermissionStartsNoDownloadUpToSdk32() {
        int sdk = Build.VERSION.SDK_INT;
        // S_V2 is API level 32; SDK_INT is forced through reflection and restored in finally,
        // since the static field would otherwise stay changed for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            WallpaerPagerActivity pager = openWallpaper();
            tap(pager, R.id.download);
            ShadowActivity.PermissionsRequest request = shadowOf(pager).getLastRequestedPermission();
            assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
            // Answers the request as the system dialog would after the user denies it.
            pager.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(0, files("Download").length);
            assertEquals("Permission Denied.", ShadowToast.getTextOfLatestToast());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
