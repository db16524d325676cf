package com.obtania.obtania.ui.extensions

import android.util.Pair
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.models.realm.Channel

/**
 * Generates a colored pair indicating the delta value of a Channel's collection.
 *
 * Returns a Pair<Int, String>:
 * - first: color value to indicate change (no change, negative, or positive)
 * - second: formatted string of the delta value
 *
 * Example:
 *   0 → (no change, "(--)")
 *  -5 → (negative color, "(-5)")
 *   10 → (positive color, "(+10)")
 */
fun Channel.getCollectionValueDeltaPair(): Pair<Int, String> {

    // Zero is tested before the sign, so only nonzero deltas reach the coloured branches. Only the
    // positive branch adds its own "+", as in 10 → "(+10)".
    return when {
        // No change
        this.collectionValueDelta == 0L -> {
            Pair(
                R.color.cv_no_change.asColor(),
                "(--)"
            )
        }
        // Negative delta
        this.collectionValueDelta < 0L -> {
            Pair(
                R.color.cv_negative_change.asColor(),
                "(${this.collectionValueDelta.asCommaString()})"
            )
        }
        // Positive delta
        else -> {
            Pair(
                R.color.cv_positive_change.asColor(),
                "(+${this.collectionValueDelta.asCommaString()})"
            )
        }
    }
}
