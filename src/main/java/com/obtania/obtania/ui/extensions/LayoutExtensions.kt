package com.obtania.obtania.ui.extensions

import android.view.View

import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout

import java.util.HashMap

/** Store the visibility state and originating views [HashMap] of the [ConstraintLayout] referenced views so they can be easily restored later. */
fun Flow.saveVisibility(): HashMap<Int, Pair<View, Int>> {
    // Throws a ClassCastException if the Flow is not a direct child of a ConstraintLayout.
    val group = parent as ConstraintLayout
    val originalViewConfigs = hashMapOf<Int, Pair<View, Int>>()

    for (id in referencedIds) {
        // Only ids still present in referencedIds are saved, so a later restoreVisibility covers
        // just those views.
        val view = group.getViewById(id)
        originalViewConfigs[id] = Pair(view, view.visibility)
    }

    return originalViewConfigs
}

/** Restores original visibility of referenced views from the appropriate collection created. */
fun Flow.restoreVisibility(originalViewConfigs: HashMap<Int, Pair<View, Int>>) {
    for (id in referencedIds) {
        val originData = originalViewConfigs[id]
        // A view missing from the saved map is skipped; a saved entry always holds a view and a
        // visibility, so GONE is only a fallback.
        originData?.first?.visibility = originData?.second ?: View.GONE
    }
}
