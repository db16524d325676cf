package com.velvefen.passbase_sdk.extension

import android.os.Handler
import android.os.Looper
import com.velvefen.passbase_sdk.data.APILog

/**
 * Run action on the main thread after a delay
 * @param delay
 * @param action
 */
fun delay(delay: Long = 1000, action: () -> Unit) {
    // Exceptions from action are logged and swallowed, so a failure never crashes the main thread.
    val handler = Handler(Looper.getMainLooper())
    handler.postDelayed({
        try {
            action()
        } catch (e: Exception) {
            APILog().sendMessage("delay ${e.message}", APILog.APILogType.ERROR)
        }
    }, delay)
}
