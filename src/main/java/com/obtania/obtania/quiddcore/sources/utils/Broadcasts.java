package com.obtania.obtania.quiddcore.sources.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.obtania.obtania.R;

/**
 * Class for managing broadcast listeners and broadcast registry
 */
public class Broadcasts {

    /**
     * Push broadcasts are matched by action plus the scheme and host from resources, so the
     * sending intent needs matching data.
     */
    public static void registerPushNotificationReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter broadCastIntentFilter = new IntentFilter("PUSH_NOTIFICATION_RECEIVING_BROADCAST");
        // Priority matters only for ordered broadcasts.
        broadCastIntentFilter.setPriority(1);
        broadCastIntentFilter.addDataScheme(context.getString(R.string.obtania_broadcast_receiver_intent_scheme));
        broadCastIntentFilter.addDataAuthority(context.getString(R.string.obtania_broadcast_receiver_intent_host), null);

        // From Android 13 a receiver registered at run time for the app's own broadcasts must say it is not
        // exported (a phone refuses it otherwise under targetSdk 34).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, broadCastIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, broadCastIntentFilter);
        }
    }

    /**
     * Throws if the receiver was never registered with this context.
     */
    public static void unregisterPushNotificationReceiver(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }
}
