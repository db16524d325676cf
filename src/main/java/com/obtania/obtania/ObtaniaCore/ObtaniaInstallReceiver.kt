package com.obtania.obtania.ObtaniaCore

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.adjust.sdk.AdjustReferrerReceiver
import com.localytics.android.ReferralReceiver

open class ObtaniaInstallReceiver : BroadcastReceiver(){

    /**
     * Forwards the broadcast to both the Localytics and the Adjust referral receivers.
     */

    override fun onReceive(context: Context?, intent: Intent?) {
        // The Localytics receiver gets the broadcast only when both context and intent are
        // non-null, while the Adjust receiver gets it unconditionally.
        if (context != null && intent != null) {
            ReferralReceiver().onReceive(context, intent)
        }
        AdjustReferrerReceiver().onReceive(context, intent)
    }

}
