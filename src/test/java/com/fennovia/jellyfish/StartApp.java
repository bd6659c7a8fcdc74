/*
 * Walks the app screen by screen: each activity is built through its start, its posted tasks run,
 * its visible views are printed, and the first intent it started becomes the next screen. The walk
 * ends at a screen that starts nothing, or whose intent names no component or a component of
 * another package.
 */
package com.fennovia.jellyfish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here (not a test; the README's start command runs
 * it): opens the manifest's LAUNCHER activity and follows each activity that the app itself starts,
 * printing which screen shows and what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Null when the package has no launcher activity, which ends the walk before it starts.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null && intent.getComponent() != null
                && app.getPackageName().equals(intent.getComponent().getPackageName())) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen: " + screen.getSimpleName());
            describe(activity.getWindow().getDecorView(), "  ");
            // Takes the oldest recorded start, so only the first screen an activity opens is
            // followed.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * Prints a grid or pager as a one-line summary without visiting its children, prints a
     * TextView with text, buttons included, as its class name and text, and otherwise descends; an
     * invisible or gone view is skipped with its whole subtree, and an empty TextView prints
     * nothing. A 3-column grid of 114 items prints as "grid: 114 wallpapers in 3 columns".
     */
    private static void describe(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView) {
            RecyclerView grid = (RecyclerView) view;
            System.out.println(indent + "grid: " + grid.getAdapter().getItemCount() + " wallpapers in "
                    + ((GridLayoutManager) grid.getLayoutManager()).getSpanCount() + " columns");
        } else if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            System.out.println(indent + "pager: page " + pager.getCurrentItem() + " of " + pager.getAdapter().getCount());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The indent is passed unchanged, so all lines sit at one depth.
                describe(group.getChildAt(i), indent);
            }
        }
    }
}
