/*
 * Handles the ordered claim-coins broadcast while an activity holds this receiver registered. It
 * opens the claim flow against that activity and then aborts the broadcast, so lower-priority
 * receivers never get it. Weak references let the receiver outlive its activity without keeping it
 * in memory.
 */
package com.obtania.obtania.Networking.Notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLog;

import java.lang.ref.WeakReference;

public class ClaimCoinsForegroundReceiver extends BroadcastReceiver {
    /**
     * Weak, so a destroyed activity can be collected; get() then returns null.
     */
    WeakReference<ObtaniaBaseActivity> obtaniaBaseActivityWeakReference;
    WeakReference<ObtaniaBaseFragment> obtaniaBaseFragmentWeakReference;

    public ClaimCoinsForegroundReceiver(ObtaniaBaseActivity obtaniaBaseActivity) {
        this.obtaniaBaseActivityWeakReference = new WeakReference<>(obtaniaBaseActivity);
        // This constructor never sets a fragment, so the fragment branch in onReceive finds
        // nothing for receivers built this way.
        this.obtaniaBaseFragmentWeakReference = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ObtaniaLog.log(this.getClass().getSimpleName(), "Received Claim Coin Broadcast foreground.");

        ObtaniaBaseActivity obtaniaBaseActivity = getObtaniaBaseActivity();
        if(obtaniaBaseActivity != null) {
            ClaimCoinsNotificationManager.ShowClaimCoinsDialog(obtaniaBaseActivity);
            this.abortBroadcast();
        } else {
            ObtaniaBaseFragment obtaniaBaseFragment = getObtaniaBaseFragment();
            if(obtaniaBaseFragment != null) {
                ClaimCoinsNotificationManager.ShowClaimCoinsDialog(obtaniaBaseFragment);
            }
            // The broadcast is aborted even when no activity or fragment is left, so whenever this
            // receiver runs, nothing with lower priority runs after it.
            this.abortBroadcast();
        }
    }

    ObtaniaBaseActivity getObtaniaBaseActivity() {
        if(obtaniaBaseActivityWeakReference == null) {
            return null;
        }
        return obtaniaBaseActivityWeakReference.get();
    }

    ObtaniaBaseFragment getObtaniaBaseFragment() {
        if(obtaniaBaseFragmentWeakReference == null) {
            return null;
        }
        return obtaniaBaseFragmentWeakReference.get();
    }
}
