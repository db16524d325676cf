package com.obtania.obtania.ObtaniaCore

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.obtania.obtania.core.prefs.AppPrefs

/**
 * Clears the stored trade post timestamps when the broadcast is received.
 */
open class BootReceiver : BroadcastReceiver() {

    /**
     * Runs for every broadcast this receiver is registered for, whatever the intent action.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        AppPrefs.getInstance().resetTradePostTimestamps()
    }
}
