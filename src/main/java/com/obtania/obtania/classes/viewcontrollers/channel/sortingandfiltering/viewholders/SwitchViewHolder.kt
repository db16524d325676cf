/*
 * Shows one channel filter toggle as a titled switch and reports its state to the bottom sheet's
 * view model after a 200 ms debounce. Tapping the row flips the switch, which goes through the
 * same checked-change listener as a direct toggle. Every change therefore ends in one delayed
 * onChannelFilterChanged call carrying the bound toggle and the switch's current state.
 */
package com.obtania.obtania.classes.viewcontrollers.channel.sortingandfiltering.viewholders

import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.channel.sortingandfiltering.ChannelSortFilterBottomSheet
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.ui.extensions.findViewById
import com.obtania.obtania.ui.extensions.enums.getTitle

class SwitchViewHolder(parent: ViewGroup, private val bottomSheet: ChannelSortFilterBottomSheet) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
        .inflate(R.layout.view_holder_sort_filter_switch, parent, false)) {

    private val titleTextView: ObtaniaTextView = findViewById(R.id.title_textView)
    private val switchCompat: SwitchCompat = findViewById(R.id.switchCompat)
    /**
     * Holds the Unknown toggle until onBind supplies the real pair; only its first element is read
     * when pushing.
     */
    private var currentChannelFilterPair: Pair<Enums.ChannelFilterToggle, Boolean> = Enums.ChannelFilterToggle.Unknown to false

    private val handler = Handler()
    private val updateDelay = 200L

    // Debounced push of the current toggle state to the view model.
    private val viewModelUpdateRunnable = Runnable {
        bottomSheet.viewModel.onChannelFilterChanged(currentChannelFilterPair.first, switchCompat.isChecked)
    }

    fun onBind(channelFilterPair: Pair<Enums.ChannelFilterToggle, Boolean>) {
        currentChannelFilterPair = channelFilterPair
        titleTextView.text = channelFilterPair.first.getTitle()
        // Set before this bind attaches its listener, so restoring the bound state does not go
        // through it.
        switchCompat.isChecked = channelFilterPair.second
        switchCompat.setOnCheckedChangeListener { _, _ ->
            handler.removeCallbacks(viewModelUpdateRunnable)
            handler.postDelayed(viewModelUpdateRunnable, updateDelay)
        }
        itemView.setOnClickListener {
            switchCompat.isChecked = !switchCompat.isChecked
        }
        // Each bind schedules a push of the bound state even without user input.
        handler.removeCallbacks(viewModelUpdateRunnable)
        handler.postDelayed(viewModelUpdateRunnable, updateDelay)
    }
}
