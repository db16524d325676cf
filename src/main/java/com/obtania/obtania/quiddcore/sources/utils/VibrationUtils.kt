/*
 * Gives one short vibration through the vibrator of the most recently resumed base activity. It
 * uses a default-amplitude one-shot effect on API 26 and up, or the older duration call below
 * that, and does nothing if there is no such activity.
 */
package com.obtania.obtania.quiddcore.sources.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.obtania.obtania.app.core.ApplicationActivityHolder

object VibrationUtils {

	fun provideShortHapticFeedback(durationMs: Long = 20) {
		val vibrator = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()
			?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			vibrator?.vibrate(VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE))
		} else {
			//deprecated in API 26
			vibrator?.vibrate(durationMs)
		}
	}
}
