package com.obtania.obtania.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.core.log.ObtaniaLog;

import java.lang.ref.WeakReference;

/**
 *  Receives the ordered claim coins broadcast and shows the claim coins dialog.
 *
 *  The {@link #abortBroadcast()} call keeps the broadcast from reaching
 *  the background receiver, which would otherwise show a notification.
 */
public class ClaimCoinsForegroundReceiver extends BroadcastReceiver {

    /**
     * Held weakly, so the receiver does not keep a finished activity alive.
     */
    WeakReference<ObtaniaBaseActivity> obtaniaBaseActivityWeakReference;
    WeakReference<ObtaniaBaseFragment> obtaniaBaseFragmentWeakReference;

    public ClaimCoinsForegroundReceiver(ObtaniaBaseActivity baseActivity) {
        this.obtaniaBaseActivityWeakReference = new WeakReference<>(baseActivity);
        // Nothing shown here sets the fragment reference, so the fragment fallback only runs if it
        // is set elsewhere.
        this.obtaniaBaseFragmentWeakReference = null;
    }

    ObtaniaBaseActivity getObtaniaBaseActivity() {
        return obtaniaBaseActivityWeakReference == null ? null : obtaniaBaseActivityWeakReference.get();
    }

    ObtaniaBaseFragment getObtaniaBaseFragment() {
        return obtaniaBaseFragmentWeakReference == null ? null : obtaniaBaseFragmentWeakReference.get();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ObtaniaLog.log(getClass().getSimpleName(), "Received Claim Coins Broadcast foreground.");

        ObtaniaBaseActivity activity = getObtaniaBaseActivity();
        if (activity != null) {
            ObtaniaNotificationManager.showClaimCoinsDialog(activity);
            // Stops the ordered broadcast, so the background receiver does not also show a
            // notification.
            abortBroadcast();
            return;
        }


        // Fall back to the fragment, if one is set.
        ObtaniaBaseFragment baseFragment = getObtaniaBaseFragment();
        if (baseFragment != null) {
            ObtaniaNotificationManager.showClaimCoinsDialog(baseFragment);
        }
        // Aborted even when neither activity nor fragment is alive, so then no dialog and no
        // notification appear.
        abortBroadcast();
    }
}
