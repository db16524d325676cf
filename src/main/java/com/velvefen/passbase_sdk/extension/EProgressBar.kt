/*
 * Jumps a ProgressBar to from and, after one second, animates it over 600 ms to to; a null from
 * only logs a warning.
 */
package com.velvefen.passbase_sdk.extension

import android.animation.ObjectAnimator
import android.widget.ProgressBar
import com.velvefen.passbase_sdk.data.APILog

fun ProgressBar.setNewProgress(from: Int?, to: Int?) {
    if (from == null) {
        APILog().sendMessage("ProgressBar.setNewProgress from: $from", APILog.APILogType.WARNING)
        return
    }
    // A null to means from plus ten, e.g. 40 animates to 50.
    val finalTo = to ?: (from + 10)
    this.progress = from

    val animation = ObjectAnimator.ofInt(this, "progress", finalTo)
    animation.duration = 600
    animation.repeatCount = 0
    animation.startDelay = 1000
    animation.start()
}
