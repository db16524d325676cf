/*
 * Taps Connect with Facebook in settings and answers the started Facebook login screen with a
 * login result built from the app's own request plus a token. It then checks that the token is
 * posted to facebook/add and the added toast shows. No real Facebook login runs; the result is
 * made by reflection from the request the app sent out.
 */
package com.obtania.obtania.classes.viewcontrollers.settings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

/** The settings' Facebook connect row: Facebook's login screen, then POST facebook/add with its token. */
public class FacebookConnectJobsTest extends SignedInJobTest {

    /**
     * Starts the standalone settings screen and waits for the Facebook row before handing the
     * screen back.
     */
    private Activity openSettings() throws Exception {
        StandaloneSettingsActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), SettingsFragment.Companion.getLaunchBundle());
        Activity settings = launch(nextStarted());
        see(settings, text(R.string.Connect_with_Facebook));
        return settings;
    }

    @Test
    public void aFacebookLoginAddsTheConnect() throws Exception {
        backend.put("POST", "/facebook/add", "{\"results\": {\"jwt\": \"job-jwt\", \"user\": {\"id\": 1001, \"username\": \"user1001\","
                + " \"email\": \"user1001@example.com\", \"id-fb\": \"fb77\", \"verified\": true}}}");
        Activity settings = openSettings();
        tapText(settings, text(R.string.Connect_with_Facebook));
        // The login screen's intent, started for a result by settings.
        Intent login = nextStarted(settings);

        // What Facebook's login screen answers: its request back with a token.
        Bundle extras = login.getBundleExtra("com.facebook.LoginFragment:Request");
        Parcelable request = extras.getParcelable("request");
        // A token for user id fb77, matching the id-fb in the stubbed facebook/add answer.
        AccessToken token = new AccessToken("fb-token", "fb-app", "fb77", Arrays.asList("public_profile", "email"), null, null, null, null, null, null);
        // createTokenResult is not public, so it is fetched by reflection using the request's
        // runtime class. It is made accessible, then invoked as a static call with a null target.
        Method create = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        create.setAccessible(true);
        Intent answer = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) create.invoke(null, request, token));
        // Delivers the answer to settings as the login screen's RESULT_OK result.
        Shadows.shadowOf(settings).receiveResult(login, Activity.RESULT_OK, answer);

        waitFor(() -> called("POST", "/facebook/add"));
        // The token travels in the query string: the first facebook/add call's path is split at ?
        // and only what follows is compared.
        assertEquals("access_token=fb-token", backend.calls().stream().filter(c -> c.path().startsWith("/facebook/add")).findFirst().get().path().split("\\?")[1]);
        waitFor(() -> text(R.string.facebook_connect_added).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
