/*
 * Aborts any ordered broadcast it receives, so lower-priority receivers never see it, and does
 * nothing else.
 */
package com.obtania.obtania.Networking.Notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushNotificationForegroundReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        abortBroadcast();
    }
}
