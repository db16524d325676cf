package com.obtania.obtania.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtania.obtania.core.log.ObtaniaLog;
import com.obtania.obtania.core.prefs.AppPrefs;

/**
 *  Receives the ordered claim coins broadcast after the foreground receivers,
 *  and shows the notification if none of them aborted it.
 */
public class ClaimCoinsBackgroundReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ObtaniaLog.logWithoutCrashlytics(getClass().getSimpleName(), "Received Claim Coins Broadcast Background.");

        // Only continue if the user has freecoins enabled.
        if (AppPrefs.getInstance().getPushNotificationSubscriptionForTopic("freecoins").isEmpty()) {
            return;
        }

        ObtaniaNotificationManager.showObdaDorNotification(context);
    }
}
