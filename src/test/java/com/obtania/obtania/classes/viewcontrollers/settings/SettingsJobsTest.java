/*
 * Opens the standalone settings and the screens its rows start: the push notifications list, coin
 * history, and tips with their web page. One push test saves an FCM token first, so turning the
 * switch on registers with SNS and subscribes topics on the stubbed AWS backend. The other checks
 * the switch's last state after its screen is torn down and opened again. newPushProcess runs at
 * the start of the first push test and after every test. It resets the SNS manager's static fields
 * and FCM's token store so no push state carries from one test into the next.
 */
package com.obtania.obtania.classes.viewcontrollers.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;

import com.google.firebase.messaging.FirebaseMessaging;
import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.settings.history.HistoryFragment;
import com.obtania.obtania.classes.viewcontrollers.settings.history.StandaloneHistoryActivity;
import com.obtania.obtania.classes.viewcontrollers.webview.WebViewActivity;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.notifications.ObtaniaAmazonSNSManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/** The settings screen and the screens its rows open: push notifications, coin history, tips. */
public class SettingsJobsTest extends SignedInJobTest {

    /**
     * Starts standalone settings and waits for the Tips row before handing the screen back.
     */
    private Activity openSettings() throws Exception {
        StandaloneSettingsActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), SettingsFragment.Companion.getLaunchBundle());
        Activity settings = launch(nextStarted());
        see(settings, text(R.string.Tips));
        return settings;
    }

    @Test
    public void settingsShowTheRowsAndOpenTheirScreens() throws Exception {
        Activity settings = openSettings();
        see(settings, text(R.string.Push_Notifications));
        assertRowsShown(settings.getWindow().getDecorView(), text(R.string.Push_Notifications));
        tapText(settings, text(R.string.Push_Notifications));
        // Only the started intent's class is checked; the notifications list is not launched.
        assertEquals(StandaloneNotificationsListActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
    }

    /**
     * The push switch, on a phone that FCM has given its token: on, it registers the device's endpoint at SNS (on
     * Cognito credentials for the signed-in identity) and subscribes the broadcast topics there; off unsubscribes them.
     */
    @Test
    public void notificationSwitchSubscribesAndUnsubscribesTheBroadcastTopics() throws Exception {
        // Reset before as well as after, so no earlier set-up is still running when this test
        // starts.
        newPushProcess();
        // Saves a token in FCM's store under the default sender id, so the device counts as having
        // a token; the empty string and "1" are passed as is.
        fcmStore("saveToken", "", text(R.string.gcm_defaultSenderId), "fcm-token-1001", "1");
        Activity settings = openSettings();
        see(settings, text(R.string.Push_Notifications));
        tapText(settings, text(R.string.Push_Notifications));
        CompoundButton toggle = notificationSwitch(launch(nextStarted(settings)));
        // On a fresh process the switch starts off.
        assertFalse(toggle.isChecked());

        toggle.performClick();
        // Switching on subscribes two topics, one of them ending in :obtania_alldevices.
        waitFor(() -> backend.aws().subscribedTopics().size() == 2);
        assertTrue(backend.aws().subscribedTopics().stream().anyMatch(topic -> topic.endsWith(":obtania_alldevices")));
        toggle.performClick();
        // Switching off empties the subscribed topics again.
        waitFor(() -> backend.aws().subscribedTopics().isEmpty());
    }

    /**
     * The push manager's and FCM's state for the whole JVM, as a new phone's process has it. A set-up still running (an
     * earlier test's, retrying without a token) ends first: it would otherwise run on into this test, and its last
     * failed try, ending after this test's switch found it running, leave this test's topics pending.
     */
    @After
    public void newPushProcess() throws Exception {
        // initInProgress is a static field, read by reflection with a null target.
        Field running = ObtaniaAmazonSNSManager.class.getDeclaredField("initInProgress");
        running.setAccessible(true);
        // Polls until the manager's set-up is no longer running; a read failure is rethrown
        // unchecked so the lambda needs no throws clause.
        waitFor(() -> {
            try {
                return !running.getBoolean(null);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        // Each static field is set back to a new process's value: no instance, nothing in
        // progress, INIT_RETRY_REMAIN 5 and currentWaitedTime 50.
        Object[][] fields = {{"instance", null}, {"initInProgress", false}, {"INIT_RETRY_REMAIN", 5}, {"currentWaitedTime", 50}};
        for (Object[] field : fields) setStatic(ObtaniaAmazonSNSManager.class, (String) field[0], field[1]);
        // Empties FCM's token store, so the next test starts with no token.
        fcmStore("deleteAll");
    }

    /** Calls a method of FCM's token store (firebase-messaging's package-private Store). */
    private static void fcmStore(String method, Object... args) throws Exception {
        // Called first so FirebaseMessaging is set up before its static store field is read.
        FirebaseMessaging.getInstance();
        Field field = FirebaseMessaging.class.getDeclaredField("store");
        field.setAccessible(true);
        Object store = field.get(null);
        // The method is looked up by the arguments' runtime classes. Each parameter must be
        // declared with exactly its argument's class, and no argument may be null.
        Method call = store.getClass().getDeclaredMethod(method, Arrays.stream(args).map(Object::getClass).toArray(Class[]::new));
        call.setAccessible(true);
        call.invoke(store, args);
    }

    /** Off then on (turned on first where it starts off): the reopened screen shows the switch on, nothing left to unsubscribe. */
    @Test
    public void notificationSwitchKeepsTheLastChoice() throws Exception {
        Activity settings = openSettings();
        see(settings, text(R.string.Push_Notifications));
        tapText(settings, text(R.string.Push_Notifications));
        Intent notificationsScreen = nextStarted(settings);
        ActivityController<StandaloneNotificationsListActivity> notifications = Robolectric.buildActivity(StandaloneNotificationsListActivity.class, notificationsScreen).setup();
        CompoundButton toggle = notificationSwitch(notifications.get());
        // Whatever the starting state, the switch is on before the off-then-on pair, so it ends
        // on.
        if (!toggle.isChecked()) toggle.performClick();
        toggle.performClick();
        toggle.performClick();
        // Tears the first screen down fully before the same intent launches it again.
        notifications.pause().stop().destroy();
        assertTrue(notificationSwitch(launch(notificationsScreen)).isChecked());
        // alldevices missing from the pending unsubscribes shows that the last switch-on undid the
        // switch-off.
        assertFalse(AppPrefs.getInstance().getPendingUnSubscribeNotifications().contains("alldevices"));
    }

    /** The switch of the push notifications screen, once it shows. */
    private static CompoundButton notificationSwitch(Activity notifications) throws Exception {
        see(notifications, text(R.string.device_notification_settings_row_title));
        // The first CompoundButton found in the window is taken as the switch.
        return (CompoundButton) find(notifications.getWindow().getDecorView(), CompoundButton.class);
    }

    @Test
    public void historyShowsTheLedger() throws Exception {
        // One ledger entry of 500 with k "2"; the history is expected to show it under the bought
        // coins text.
        backend.put("GET", "/ledgers", "{\"results\": [{\"id\": 7, \"c\": 500, \"k\": \"2\", \"ts\": 1600000000}]}");
        StandaloneHistoryActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), HistoryFragment.Companion.getLaunchBundle());
        Activity history = launch(nextStarted());
        see(history, text(R.string.history_bought_coins));
        assertTrue(called("GET", "/ledgers"));
    }

    @Test
    public void tipsOpenTheirPage() throws Exception {
        // One tip whose url the web view's intent must carry.
        backend.put("GET", "/tips", "{\"results\": [{\"id\": 1, \"n\": 1, \"t\": \"Trading basics\", \"url\": \"https://tips.example/trading\"}]}");
        Activity settings = openSettings();
        tapText(settings, text(R.string.Tips));
        Activity tips = launch(nextStarted(settings));
        see(tips, "Trading basics");
        tapText(tips, "Trading basics");
        // The tip's tap starts the web view; its class and KEY_WEBVIEW_URL extra are checked
        // without launching it.
        Intent page = nextStarted(tips);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://tips.example/trading", page.getStringExtra("KEY_WEBVIEW_URL"));
    }
}
