package com.obtania.obtania.ui.extensions

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asElapsedTimeStringSince
import com.obtania.obtania.classes.ext.asSplitCountDownTimeString
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.ChecklistHeaderTextSpecs
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.hasStarted
import com.obtania.obtania.core.extensions.isExpired
import com.obtania.obtania.models.data.ChecklistItem
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Binds the completion state of a ChecklistItem to a TextView.
 *
 * - Completed items get a check icon, are disabled and show "completed" text,
 *   optionally including the current rank of the first segment.
 * - Other items show how many tasks out of the total are completed.
 *
 * @param textView The TextView to bind
 * @param showRanks Whether to include the rank in the completed text
 */
fun ChecklistItem.bindCompletedTextView(
    textView: TextView,
    showRanks: Boolean = false
) {
    when {
        isCompleted -> {
            if (qualifiedForReward) {
                textView.setTextColor(R.color.mediumTextColor.asColor(textView.context))
                textView.isEnabled = false
            } else {
                textView.setTextColor(R.color.mediumTextColor.asColor(textView.context))
                textView.isEnabled = false
            }

            textView.intrinsicDrawables(R.drawable.ic_check_circle)

        }
        else -> {
            textView.setTextColor(R.color.mediumTextColor.asColor(textView.context))
            // Clears the check icon from a completed bind, so a reused view does not keep it.
            textView.setCompoundDrawables(null, null, null, null)
        }
    }

    val text = when {
        isCompleted -> if (showRanks) {
            // Only the first segment's rank is used. When it is null the plain completed text is
            // shown.
            val rank = checklistDetails?.checklistSegments?.firstOrNull()?.currentRank

            if (rank != null) {
                R.string.completed_bar_rank.asString(textView.context, rank)
            } else {
                R.string.completed.asString(textView.context)
            }
        } else {
            R.string.completed.asString(textView.context)
        }
        else -> R.string.amount_of_total_completed.asString(
            textView.context,
            checklistDetails?.tasksCompleted ?: 0,
            checklistDetails?.totalTasks ?: 1
        )
    }

    textView.text = text
}

/**
 * Extension function to set up and bind a countdown timer TextView to a [ChecklistItem].
 *
 * This function handles:
 * - Start time display when the checklist has not started yet
 * - Live countdown display, updated every second
 * - Expired/finished state ("Finished")
 * - Optional readable label for the end time
 * - Visibility state management
 *
 * @param coroutineScope A CoroutineScope used to start and manage the timer UI updates.
 * @param textView The target TextView to display and animate countdown.
 * @param showElapsedText Whether to show readable text or digital timer format.
 * @return Job? The coroutine Job handling countdown ticks, or null if no timer needed.
 */
fun ChecklistItem.bindCountdownTextToView(
    coroutineScope: CoroutineScope,
    textView: ObtaniaTextView,
    showElapsedText: Boolean = true
): Job? {
    // The server sends microseconds (as its date converters read them): both go to milliseconds,
    // e.g. 90,000 → 90. -1 marks a missing value for the checks below.
    val timestampEnd    = checklistDetails?.timestampExpired?.toLong()?.div(1000) ?: -1
    val timestampStart  = checklistDetails?.timestampStart?.div(1000) ?: -1

    // Not yet started → display start countdown
    if (timestampStart != -1L && !timestampStart.hasStarted()) {
        textView.text = R.string.Starts_time.asString(textView.context, timestampStart.asElapsedTimeStringSince(false))
        textView.visible()
        return null
    }

    // Fallback if no timestampEnd is set → hide view
    if (timestampEnd == -1L) {
        textView.gone()
        return null
    }

    // This stays null when the end has already passed, so the caller has nothing to cancel.
    var job: Job? = null

    // Already finished → display "Finished"
    if (timestampEnd.isExpired()) {
        textView.text = R.string.Finished.asString(textView.context)
    } else {
        // Live update coroutine
        job = coroutineScope.launch {
            while (isActive) {
                val text = if (showElapsedText) {
                    R.string.Ends_time.asString(textView.context, timestampEnd.asElapsedTimeStringSince(false))
                } else {
                    timestampEnd.asSplitCountDownTimeString()
                }

                textView.text = text
                delay(1000L) // Update every second
            }
        }
    }


    // Both the finished and the live path reach this, so a view hidden by an earlier bind is shown
    // again.
    textView.visible()

    return job
}

/**
 * Binds a ProgressBar to a ChecklistItem.
 *
 * - If the item is completed, the ProgressBar is hidden (visibility GONE)
 * - Otherwise, the red progress color is resolved but not applied
 */
fun ChecklistItem.bindProgressBar(progressBar: ProgressBar) {
    when {
        // If the checklist item is completed, hide the progress indicator
        this.isCompleted -> {
            progressBar.visibility = View.GONE
        }

        else -> {
            R.color.redColor.asColor(progressBar.context)
        }
    }
}

/**
 * Returns a placeholder drawable resource ID for the checklist item thumbnail.
 *
 * Selects one of three default placeholder images based on the item's ID.
 *
 * @return Drawable resource ID representing a placeholder image for this checklist item
 */
fun ChecklistItem.getPlaceholderImageResId(): Int {
    // The same id always gives the same image, e.g. id 7 → 1 → placeholder 2. A negative id has a
    // negative remainder in Kotlin, so it takes the else branch.
    return when (this.id % 3) {
            0 -> R.drawable.checklist_placeholder_1
            1 -> R.drawable.checklist_placeholder_2
            else -> R.drawable.checklist_placeholder_3
        }
}

/**
 * Returns the header text specs describing the player's rank for this checklist item.
 *
 * - "#rank" (with a check mark if qualified for a reward) when the current rank is known
 * - "--" when there is no current rank but a segment has a rank rule
 * - null if there are no checklist segments, or no rank and no rank rule
 */
fun ChecklistItem.getPlayerEligibilityForChecklist(context: Context): ChecklistHeaderTextSpecs? {
    return checklistDetails?.checklistSegments?.let { segs ->
        // no rank progress for checklist that has 0 checklist segments. won't even try displaying special status.
        if (segs.isEmpty())
            // Leaves the let with null, so the whole function returns null.
            return@let null

        val hasMax = segs.any { segment ->
            segment.checklistRule.rankValMax != null
        }

        val hasFirst = segs.any { segment ->
            segment.checklistRule.rankToCompleteMax != null
        }

        // If any segment has rankValMax, the "your rank" label wins over "your finish" for all
        // segments.
        val statusText = when {
            hasMax -> R.string.your_rank.asString(context)
            else -> R.string.your_finish.asString(context)
        }

        // This is the checklist-wide currentRank, not the first segment's rank used in
        // bindCompletedTextView.
        val rank = checklistDetails!!.currentRank

        // Got rank, display it.
        rank?.let {
            val value = if (qualifiedForReward)
                "#${it} ✅"
            else
                "#${it}"

            ChecklistHeaderTextSpecs(
                text        = value,
                textColor   = R.color.darkPurple.asColor(context),
                labelText   = statusText
            )
         // No rank would have been displayed, but because we know there is rank progress, we'll show confusing '--'
        } ?: if (hasMax || hasFirst) {
                ChecklistHeaderTextSpecs(
                    text        = "--",
                    textColor   = R.color.darkPurple.asColor(context),
                    labelText   = statusText
                )
            } else {
                null
            }
    }
}

/**
 * Returns a formatted string representing the eligibility winner rule
 * for this checklist item based on the provided [context].
 *
 * The first segment with a [rankValMax] or [rankToCompleteMax] decides the message:
 * - "Top X" / "Rank X - Y" for value ranks
 * - "First X" / "First X - Y" for completion ranks
 * - "All who complete" if no segment has such a maximum
 *
 * @param context Android Context used for string resource access and formatting.
 * @return A human-readable eligibility label, or `null` if no checklist segments are present.
 */
fun ChecklistItem.getWinnerDefinition(context: Context): String? {
    return checklistDetails?.checklistSegments?.let { segs ->
        if (segs.isEmpty())
            return@let null

        // Segments are checked in order and the first with a maximum decides. Within a segment,
        // rankValMax is checked before rankToCompleteMax.
        for (segment in segs) {
            val rule = segment.checklistRule

            if (rule.rankValMax != null) {
                // A minimum of null or 1 gives the "top" form. For example min 3, max 10 gives the
                // range form, and min 1, max 10 gives top 10.
                return@let if (rule.rankValMin != null && rule.rankValMin != 1) {
                    R.string.rank_x_x.asString(context, rule.rankValMin!!, rule.rankValMax!!)
                } else {
                    R.string.top_x_value.asString(context, rule.rankValMax!!)
                }
            }

            if (rule.rankToCompleteMax != null) {
                return@let if (rule.rankToCompleteMin != null && rule.rankToCompleteMin != 1) {
                    R.string.first_x_x.asString(context, rule.rankToCompleteMin!!, rule.rankToCompleteMax!!)
                } else {
                    R.string.first_x.asString(context, rule.rankToCompleteMax!!)
                }
            }

            // The formatted "rank X+" text is built but not used
            if (rule.rankValMin != null && rule.rankValMin!! > 1) {
                R.string.rank_xplus.asString(context, rule.rankValMin!!)
                continue
            }

            if (rule.rankToCompleteMin != null && rule.rankToCompleteMin!! > 1) {
                R.string.rank_xplus.asString(context, rule.rankToCompleteMin!!)
            }
        }

        // Reached only when no segment has rankValMax or rankToCompleteMax.
        R.string.all_who_complete.asString(context)
    }
}
