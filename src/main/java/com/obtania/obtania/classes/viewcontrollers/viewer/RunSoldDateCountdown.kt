/*
 * Refreshes the sold date label every second with the time left until the given date. It first
 * stops any earlier countdown so that only one loop writes to the label.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer

import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.ItemDetailsActionsBinding
import com.obtania.obtania.ui.extensions.asSplitCountDownTimeString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.Date

suspend fun CoroutineScope.runSoldDateCountdown(oldJob: Job?, binding: ItemDetailsActionsBinding, fragment: ItemDetailsFragment, date: Date) {

    // Waits for the old loop to finish, not just to be cancelled, so two loops never write at
    // once.
    oldJob?.cancelAndJoin()
    if (!isActive) return

    // The first refresh lands one second after start.
    delay(1000)

    // The loop ends only when the scope is cancelled.
    while (true) {
        binding.soldDateTextView.text =
            R.string.Ends_in_TIME.asString(fragment.requireContext(), date.asSplitCountDownTimeString())
        if (!isActive) {
            break
        }
        delay(1000)
    }
}
