/*
 * Covers the claim-coins alarm while the app has a screen. Home is opened with the stored login.
 * The test waits until the local account exists, registers the manifest receivers and subscribes
 * to freecoins. It then fires the alarm. With Home in front, Home handles the broadcast ahead of
 * the background receiver, posts the claim and shows the in-app message with no notification.
 * After pausing and stopping Home, the same broadcast yields the notification and no claim
 * request.
 */
package com.obtania.obtania.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obtania.obtania.ManifestReceivers;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.models.ext.AppPrefsDataExtKt;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;


/** The claim-coins alarm while a screen of the app is in front (the start's stored login, on Home). */
public class ClaimCoinsJobsTest extends HomeJobTest {

    /** Home takes the ordered broadcast ahead of the background receiver: it claims the coins and shows no notification. */
    @Test
    public void claimAlarmWithHomeInFrontClaimsTheCoinsInApp() throws Exception {
        // The claim reply carries ccl and ccln of 50, and the in-app text is checked with "50"
        // below.
        backend.put("POST", "/coins/claim", "{\"results\": {\"id\": 1001, \"c\": 150, \"ccl\": 50, \"ccln\": 50, \"ts-ccl\": 3600000}}");
        HomeActivity home = openHome();
        // The alarm is sent only after the local account exists, because Home's claim relies on
        // the signed-in user.
        waitFor(() -> AppPrefsDataExtKt.getLocalUserAccount(AppPrefs.getInstance()) != null);
        // Receivers are registered after Home opens, so both Home and the background receiver are
        // in place when the broadcast goes out.
        ManifestReceivers.register();
        AppPrefs.getInstance().setPushNotificationSubscriptionForTopic("freecoins", "freecoins");

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), ClaimCoinsAlarmReceiver.class)
                .setAction("CLAIM_COINS_ALARM_BROADCAST"));

        waitFor(() -> backend.calls().stream().anyMatch(call -> call.method().equals("POST") && call.path().equals("/coins/claim")));
        // The in-app message, formatted with 50, shows the claim was handled on screen.
        waitForText(home, RuntimeEnvironment.getApplication().getString(R.string.x_coins_are_ready_for_youBang, "50"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Zero notifications shows the background receiver did not also post.
        assertEquals(0, Shadows.shadowOf(notifications).size());
    }

    /** Once Home is paused (the app in the background) it no longer takes the broadcast: the notification, no claim. */
    @Test
    public void claimAlarmWithHomePausedShowsTheNotification() throws Exception {
        HomeActivity home = openHome();
        waitFor(() -> AppPrefsDataExtKt.getLocalUserAccount(AppPrefs.getInstance()) != null);
        ManifestReceivers.register();
        AppPrefs.getInstance().setPushNotificationSubscriptionForTopic("freecoins", "freecoins");
        // The user leaves the app: the system pauses and stops Home.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(home);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), ClaimCoinsAlarmReceiver.class)
                .setAction("CLAIM_COINS_ALARM_BROADCAST"));
        idle();

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, Shadows.shadowOf(notifications).size());
        // The background path only notifies. No claim request is made until the user acts.
        assertFalse(backend.calls().stream().anyMatch(call -> call.path().equals("/coins/claim")));
    }
}
