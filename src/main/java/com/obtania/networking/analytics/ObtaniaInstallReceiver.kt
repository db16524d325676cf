/*
 * Forwards every received broadcast, with its possibly null context and intent unchanged, to a
 * newly created AdjustReferrerReceiver.
 */
package com.obtania.networking.analytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.adjust.sdk.AdjustReferrerReceiver

open class ObtaniaInstallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        AdjustReferrerReceiver().onReceive(context, intent)
    }
}
