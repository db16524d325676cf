package com.obtania.obtania.classes.viewcontrollers.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.settings.SettingsFragment;
import com.obtania.obtania.classes.viewcontrollers.settings.StandaloneSettingsActivity;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.core.url.UrlHelper;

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
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity page = launch(opened);
        WebView web = page.findViewById(R.id.webview);
        waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://legal.example/terms", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    /** The user's login goes with a page of the app's own website (a print's history), not with an outside site's page. */
    @Test
    public void theLoginGoesOnlyToTheAppsOwnPages() throws Exception {
        WebViewActivity.StartMe(RuntimeEnvironment.getApplication(), UrlHelper.INSTANCE.GetObtaniaPrintHistoryUrl(7L), false);
        WebView own = launch(nextStarted()).findViewById(R.id.webview);
        waitFor(() -> Shadows.shadowOf(own).getLastLoadedUrl() != null);
        String jwt = AppPrefs.getInstance().retrieveJwt();
        assertTrue(jwt != null && !jwt.isEmpty());
        assertEquals("Bearer " + jwt, Shadows.shadowOf(own).getLastAdditionalHttpHeaders().get("Authorization"));

        WebViewActivity.StartMe(RuntimeEnvironment.getApplication(), R.string.LinkValue);
        WebView outside = launch(nextStarted()).findViewById(R.id.webview);
        waitFor(() -> Shadows.shadowOf(outside).getLastLoadedUrl() != null);
        assertEquals("https://support.example/value", Shadows.shadowOf(outside).getLastLoadedUrl());
        assertNull(Shadows.shadowOf(outside).getLastAdditionalHttpHeaders().get("Authorization"));
    }
}
