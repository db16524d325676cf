/*
 * On receipt, sets the stored flag that the claim-coins alert should be shown, then sends an
 * ordered CLAIM_COINS_BROADCAST so receivers take it in priority order and can stop it.
 */
package com.obtania.obtania.Networking.Notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;

public class ClaimCoinsAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppPrefs.getInstance().setShouldShowClaimCoinAlert(true);
        context.sendOrderedBroadcast(new Intent("CLAIM_COINS_BROADCAST"),null);
    }
}
