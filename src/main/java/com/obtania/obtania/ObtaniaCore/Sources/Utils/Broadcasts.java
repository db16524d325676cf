/*
 * Registers and unregisters a receiver for the push notification broadcast action, narrowed to a
 * data scheme and authority read from string resources. Each registration must later be matched by
 * an unregister call with the same receiver and context.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.obtania.obtania.R;

/**
 * The broadcast helpers.
 */

public class Broadcasts {
    public static void registerPushNotificationReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter("PUSH_NOTIFICATION_RECEIVING_BROADCAST");
        intentFilter.setPriority(1);
        intentFilter.addDataScheme(context.getString(R.string.obtania_scheme));
        // A null port accepts any port for that host.
        intentFilter.addDataAuthority(context.getString(R.string.obtania_domain), null);
        // On Android 13 and later, a runtime-registered receiver must declare whether it is
        // exported; RECEIVER_NOT_EXPORTED blocks broadcasts sent by other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    public static void unregisterPushNotificationReceiver(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }


}
