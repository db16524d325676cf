/*
 * Wraps the system vibrator to give one buzz or two buzzes in a row. vibrate uses the one-shot
 * effect API on SDK 26 and up and the older duration call below that.
 */
package com.velvefen.passbase_sdk.model

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator

class Vibtation(private val context: Context) {

    private val vibrator: Vibrator =
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    fun vibrate(duration: Long = 100) {
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(
                VibrationEffect.createOneShot(
                    duration,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(duration)
        }
    }

    fun doubleVibrate() {
        vibrate()
        // The second buzz is posted 200 ms after the first one starts, so with the default 100 ms
        // there is a 100 ms gap.
        Handler().postDelayed({
            vibrate()
        }, 200)
    }

}
