package com.obtania.obtania.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtania.obtania.core.log.ObtaniaLog;
import com.obtania.obtania.core.prefs.AppPrefs;

/**
 * Receives the "Claim Coins" alarm and sends an ordered broadcast, so a
 * foreground receiver can show a dialog before the background receiver
 * shows a notification.
 */
public class ClaimCoinsAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ObtaniaLog.logWithoutCrashlytics(getClass().getSimpleName(), "Received Claim Coins Broadcast Foreground.");

        // Set before broadcasting, so the alert flag is on even if no receiver shows anything.
        AppPrefs.getInstance().setShouldShowClaimCoinAlert(true);
        // Sent ordered with no permission, so receivers run in priority order and any of them can
        // abort it.
        context.sendOrderedBroadcast(new Intent("CLAIM_COINS_BROADCAST"), null);
    }
}
