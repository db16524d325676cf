package com.obtania.obtania.classes.viewcontrollers.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.settings.history.HistoryFragment;
import com.obtania.obtania.classes.viewcontrollers.settings.history.StandaloneHistoryActivity;
import com.obtania.obtania.classes.viewcontrollers.webview.WebViewActivity;
import com.obtania.obtania.core.prefs.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The settings screen and the screens its rows open: push notifications, coin history, tips. */
public class SettingsJobsTest extends SignedInJobTest {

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
        tapText(settings, text(R.string.Push_Notifications));
        assertEquals(StandaloneNotificationsListActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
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
        if (!toggle.isChecked()) toggle.performClick();
        toggle.performClick();
        toggle.performClick();
        notifications.pause().stop().destroy();
        assertTrue(notificationSwitch(launch(notificationsScreen)).isChecked());
        assertFalse(AppPrefs.getInstance().getPendingUnSubscribeNotifications().contains("alldevices"));
    }

    /** The switch of the push notifications screen, once it shows. */
    private static CompoundButton notificationSwitch(Activity notifications) throws Exception {
        see(notifications, text(R.string.device_notification_settings_row_title));
        return (CompoundButton) find(notifications.getWindow().getDecorView(), CompoundButton.class);
    }

    @Test
    public void historyShowsTheLedger() throws Exception {
        backend.put("GET", "/ledgers", "{\"results\": [{\"id\": 7, \"c\": 500, \"k\": \"2\", \"ts\": 1600000000}]}");
        StandaloneHistoryActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), HistoryFragment.Companion.getLaunchBundle());
        Activity history = launch(nextStarted());
        see(history, text(R.string.history_bought_coins));
        assertTrue(called("GET", "/ledgers"));
    }

    @Test
    public void tipsOpenTheirPage() throws Exception {
        backend.put("GET", "/tips", "{\"results\": [{\"id\": 1, \"n\": 1, \"t\": \"Trading basics\", \"url\": \"https://tips.example/trading\"}]}");
        Activity settings = openSettings();
        tapText(settings, text(R.string.Tips));
        Activity tips = launch(nextStarted(settings));
        see(tips, "Trading basics");
        tapText(tips, "Trading basics");
        Intent page = nextStarted(tips);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://tips.example/trading", page.getStringExtra("KEY_WEBVIEW_URL"));
    }
}
