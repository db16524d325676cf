/*
 * Sends the system broadcasts that the app's manifest receivers handle and checks what each leaves
 * behind. The claim alarm must post a notification on the coin-claim channel. Boot must refetch
 * the user and schedule the next claim alarm. A locale change must empty the cached channels, and
 * the install referrer must land in Adjust's preferences. Manifest receivers are registered before
 * every test, because otherwise the broadcasts reach nothing.
 */
package com.obtania.obtania.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.obtania.obtania.JobTest;
import com.obtania.obtania.ManifestReceivers;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.models.realm.Channel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import io.realm.Realm;

/** The receivers Android delivers to without a screen: the claim-coins alarm, boot, locale change, install referrer. */
public class BackgroundReceiversJobsTest extends JobTest {

    @Before
    public void receivers() throws Exception {
        // Without this registration the sent broadcasts would have no receiver and every assertion
        // would fail.
        ManifestReceivers.register();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The claim alarm with free-coin pushes on and no screen in front: the "free coins" notification on its channel. */
    @Test
    public void claimCoinsAlarmShowsTheFreeCoinsNotification() {
        // The freecoins subscription and a stored username are set up so that the receiver posts
        // the notification.
        AppPrefs.getInstance().setPushNotificationSubscriptionForTopic("freecoins", "freecoins");
        AppPrefs.getInstance().storeLocalUsername("collector");

        app().sendBroadcast(new Intent(app(), ClaimCoinsAlarmReceiver.class).setAction("CLAIM_COINS_ALARM_BROADCAST"));
        idle();

        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted, which rules out duplicates.
        assertEquals(1, Shadows.shadowOf(notifications).size());
        Notification notification = Shadows.shadowOf(notifications).getNotification(0);
        assertEquals("com.obtania.obtania.notification_channel_coin_claim", notification.getChannelId());
    }

    /** After a reboot the user is fetched again, and its answer schedules the next claim alarm (ts-ccl: an hour, in µs). */
    @Test
    public void bootFetchesTheUserWhoseAnswerSchedulesTheClaimAlarm() throws Exception {
        // ts-ccl is 3600000000 µs, which is 3600 s or 3600000 ms. The alarm assertion below
        // expects that delay.
        backend.put("GET", "/users/me", "{\"results\": {\"id\": 1001, \"username\": \"collector\", \"ts\": 1600000000000000,"
                + " \"ts-ccl\": 3600000000}}");
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // startsWith also matches the request if it carries a query string.
        waitFor(() -> backend.calls().stream().anyMatch(call -> call.path().startsWith("/users/me")));

        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        // The trigger is relative to elapsed realtime: now plus the 3600000 ms taken from ts-ccl.
        assertEquals(SystemClock.elapsedRealtime() + 3600000L, alarms.peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(ClaimCoinsAlarmReceiver.class.getName(),
                Shadows.shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    /** A new device language clears the cached, language-dependent catalogue. */
    @Test
    public void localeChangeClearsTheCachedCatalogue() {
        // A channel with identifier 7 is stored so that an emptied cache can be told apart from
        // one that was never filled.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Channel channel = new Channel();
        channel.identifier = 7;
        realm.copyToRealmOrUpdate(channel);
        realm.commitTransaction();

        app().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        idle();

        // A fresh default instance reads the state after the receiver's delete.
        assertEquals(0, Realm.getDefaultInstance().where(Channel.class).findAll().size());
    }

    /** The Play Store's install referrer goes on to Adjust. */
    @Test
    public void installReferrerReachesAdjust() {
        // The package is set so the broadcast reaches only this app's receivers, and the referrer
        // travels as the "referrer" extra.
        app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app().getPackageName())
                .putExtra("referrer", "utm_source=friend"));
        idle();

        String referrers = app().getSharedPreferences("adjust_preferences", Context.MODE_PRIVATE).getAll().toString();
        // The failure message carries the full preferences dump, which makes a miss readable.
        assertTrue(referrers, referrers.contains("utm_source=friend"));
    }
}
