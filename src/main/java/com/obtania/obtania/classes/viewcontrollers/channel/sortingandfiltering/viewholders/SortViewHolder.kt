/*
 * Renders the sort section of the channel sort/filter sheet: a radio group picks the sort mode,
 * and a tinted text label both names the mode and flips its direction when tapped. Both inputs go
 * through updateSortTextView, which rewrites the label and restarts a 200 ms timer. When that
 * timer fires, its runnable reads the checked radio button and isSortAscending and passes them to
 * the bottom sheet's view model. onBind must run before any interaction, because it installs both
 * listeners, the tint and the initial label.
 */
package com.obtania.obtania.classes.viewcontrollers.channel.sortingandfiltering.viewholders

import android.graphics.PorterDuff
import android.os.Handler
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.RadioGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.channel.sortingandfiltering.ChannelSortFilterBottomSheet
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asMutatedDrawable
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.ui.extensions.findViewById
import com.obtania.obtania.ui.extensions.intrinsicDrawables
import com.obtania.obtania.ui.extensions.enums.getNormalSort
import com.obtania.obtania.ui.extensions.enums.getReverseSort

class SortViewHolder(parent: ViewGroup, private val bottomSheet: ChannelSortFilterBottomSheet) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
        .inflate(R.layout.view_holder_channel_sort_filter_sort_section, parent, false)) {

    /**
     * Set while the shrink-and-spring animation runs, so extra taps are ignored until it finishes;
     * only the final end action clears it.
     */
    private var animatingPop: Boolean = false
    private val radioGroup: RadioGroup = findViewById(R.id.radio_group)
    private val sortModeTextView: ObtaniaTextView = findViewById(R.id.sort_mode_textView)
    private var isSortAscending: Boolean = true
    /**
     * Two-way lookup between radio button ids and sort modes: get(id) serves the listeners, and
     * indexOfValue with keyAt selects a button from a bound mode.
     */
    private val radioButtonSortModeMap = SparseArray<Enums.ChannelSortMode>().apply {
        put(R.id.by_title_radioButton, Enums.ChannelSortMode.ByTitle)
        put(R.id.difficulty_radioButton, Enums.ChannelSortMode.Difficulty)
        put(R.id.release_date_radioButton, Enums.ChannelSortMode.OriginalReleaseDate)
        put(R.id.near_completion_radioButton, Enums.ChannelSortMode.NearCompletion)
        put(R.id.rank_finish_time_radioButton, Enums.ChannelSortMode.RankFinishTime)
        put(R.id.rank_value_radioButton, Enums.ChannelSortMode.RankValue)
    }
    private val drawable = R.drawable.ic_menu_trade.asMutatedDrawable()

    private val handler = Handler()
    private val updateDelay = 200L

    // Debounced push of the selected sort mode and direction to the view model.
    private val viewModelUpdateRunnable = Runnable {
        val viewModel = bottomSheet.viewModel
        viewModel.onSortChanged(radioButtonSortModeMap[radioGroup.checkedRadioButtonId], isSortAscending)
    }

    /**
     * Removing the pending runnable before reposting it debounces the pushes: toggling twice 100
     * ms apart sends one update, 200 ms after the second toggle.
     */
    private fun updateSortTextView(mode: Enums.ChannelSortMode) {
        sortModeTextView.text = if(isSortAscending) mode.getNormalSort() else mode.getReverseSort()
        handler.removeCallbacks(viewModelUpdateRunnable)
        handler.postDelayed(viewModelUpdateRunnable, updateDelay)
    }

    fun onBind(currentSortMode: Enums.ChannelSortMode, isSortAscending: Boolean) {
        // Looks up the button id for the mode; this runs before this bind's listener is set, so
        // the programmatic check is not reported through it and does not reset the direction.
        radioGroup.check(radioButtonSortModeMap.keyAt(radioButtonSortModeMap.indexOfValue(currentSortMode)))
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            this.isSortAscending = true
            updateSortTextView(radioButtonSortModeMap[checkedId])
        }
        drawable.setColorFilter(R.color.obtania_pink.asColor(), PorterDuff.Mode.SRC_ATOP)
        sortModeTextView.intrinsicDrawables(null, null, drawable, null)
        sortModeTextView.setOnClickListener {
            if(!animatingPop) {
                animatingPop = true
                sortModeTextView.animate()
                    .setDuration(35)
                    .scaleX(.85f)
                    .scaleY(.85f)
                    .setInterpolator(AccelerateInterpolator())
                    .withEndAction {
                        // The direction flips at the smallest scale, between the shrink and the
                        // overshoot back to full size.
                        this.isSortAscending = !this.isSortAscending
                        this.updateSortTextView(radioButtonSortModeMap[radioGroup.checkedRadioButtonId])
                        sortModeTextView.animate()
                            .setDuration(35)
                            .scaleX(1f)
                            .scaleY(1f)
                            .setInterpolator(OvershootInterpolator())
                            .withEndAction { animatingPop = false }
                            .start()

                    }
                    .start()
            }
        }
        // Stored after the listeners are installed and before the label update, so the label text
        // and the scheduled push both use the bound direction.
        this.isSortAscending = isSortAscending
        updateSortTextView(currentSortMode)
    }

    companion object
}
