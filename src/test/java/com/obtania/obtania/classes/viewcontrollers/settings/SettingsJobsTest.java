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
import org.robolectric.RuntimeEnvironment;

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
        assertRowsShown(settings.getWindow().getDecorView(), text(R.string.Push_Notifications));
        tapText(settings, text(R.string.Push_Notifications));
        assertEquals(StandaloneNotificationsListActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
    }

    @Test
    public void notificationSwitchQueuesTheBroadcastTopics() throws Exception {
        Activity settings = openSettings();
        see(settings, text(R.string.Push_Notifications));
        tapText(settings, text(R.string.Push_Notifications));
        Activity notifications = launch(nextStarted(settings));
        see(notifications, text(R.string.device_notification_settings_row_title));
        CompoundButton toggle = (CompoundButton) find(notifications.getWindow().getDecorView(), CompoundButton.class);
        boolean was = toggle.isChecked();
        toggle.performClick();
        idle();
        AppPrefs prefs = AppPrefs.getInstance();
        assertEquals(!was, (was ? prefs.getPendingUnSubscribeNotifications() : prefs.getPendingSubscribeNotifications()).contains("alldevices"));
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
