/*
 * Checks that the share button in the item viewer opens a sheet listing the phone's image-sharing
 * apps and shows no feed row. The viewer is reached through a quidd link opened by the splash
 * screen. The test registers one app with the package manager and stubs the item route, then
 * drives the UI through the signed-in base class's helpers.
 */
package com.obtania.obtania.classes.viewcontrollers.share;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.splashscreen.SplashScreenActivity;
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Sharing an item: the viewer's share button (an owned item, opened from a quidd link) opens the share sheet, whose rows
 * are the phone's image-sharing apps. It has no "Share to feed" row: BitmapShare.checkAvailableShareType stores the feed
 * share as off (as the first commit has it), so ShareDialogFragment, which posts to the feed, has no route.
 */
public class ShareJobsTest extends SignedInJobTest {
    /**
     * Item JSON served for /quidds/42. Its id matches the link and the route, and its "t" title is
     * the text the test waits for before it looks up the viewer.
     */
    private static final String QUIDD = "{\"id\": 42, \"t\": \"Comet Rider\", \"id-s\": 9, \"n\": 2, \"bc\": 500, \"em\": 1.5, \"cpo\": 1, \"img-l\": \"comet.png\", \"img-b-l\": \"comet-b.png\"}";

    @Test
    public void theViewersShareButtonOffersThePhonesSharingApps() throws Exception {
        // The phone has one app that takes shared pictures.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.photos";
        app.activityInfo.name = "com.example.photos.Share";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), app);
        backend.put("GET", "/quidds/42", "{\"results\": " + QUIDD + "}");
        Activity splash = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("obtania://quidds/42"), RuntimeEnvironment.getApplication(),
                SplashScreenActivity.class));
        see(splash, "Comet Rider");
        // get() throws NoSuchElementException if no ObtaniaViewerDialogFragment is attached, so
        // the test fails here when the link did not open the viewer.
        Fragment viewer = ((FragmentActivity) splash).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ObtaniaViewerDialogFragment).findFirst().get();
        viewer.requireView().findViewById(R.id.share_button).performClick();
        see(splash, text(R.string.More_options));
        // findText returns null when no view shows the text, so this assertion checks that the
        // feed row is absent.
        assertNull(findText(text(R.string.Share_to_feed)));
    }
}
