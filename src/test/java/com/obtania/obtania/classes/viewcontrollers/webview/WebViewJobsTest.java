/*
 * Opens the settings screen and taps its terms link. It checks that the next started activity is
 * the app's WebViewActivity and that nothing else started with it. It then launches that intent
 * and waits until the web view has loaded the terms page. Robolectric's shadows record started
 * activities and loaded URLs, which is how the test observes both without a real browser.
 */
package com.obtania.obtania.classes.viewcontrollers.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.settings.SettingsFragment;
import com.obtania.obtania.classes.viewcontrollers.settings.StandaloneSettingsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A web page in the app's web view, as the settings' legal links open one. */
public class WebViewJobsTest extends SignedInJobTest {

    /** A legal link opens the web view alone, with no outside browser beside it, on the terms' page. */
    @Test
    public void theTermsOpenInTheWebView() throws Exception {
        StandaloneSettingsActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), SettingsFragment.Companion.getLaunchBundle());
        Activity settings = launch(nextStarted());
        see(settings, text(R.string.Terms_of_Service));
        tapText(settings, text(R.string.Terms_of_Service));
        Intent opened = nextStarted();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // A null here means the terms tap started exactly one activity.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity page = launch(opened);
        WebView web = page.findViewById(R.id.webview);
        // The page loads after launch, so the URL is polled until the web view reports one.
        waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://legal.example/terms", Shadows.shadowOf(web).getLastLoadedUrl());
    }
}
