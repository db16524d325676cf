package com.obtania.obtania.classes.viewcontrollers.channel.sortingandfiltering

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obtania.obtania.classes.viewcontrollers.channel.sortingandfiltering.adapters.ChannelSortFilterAdapter
import com.obtania.obtania.classes.viewcontrollers.channel.viewmodels.ChannelActivityViewModel

/**
 * Sort and filter options of a channel's set list. The rows write each change straight to the
 * channel activity's view model, which refilters the list; the sheet only lists them.
 */
class ChannelSortFilterBottomSheet : BottomSheetDialogFragment() {

    val viewModel: ChannelActivityViewModel by activityViewModels()

    private val adapter = ChannelSortFilterAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = this@ChannelSortFilterBottomSheet.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter shows its loading row until the states arrive.
        viewModel.sortAndFilterStatesLiveData.observe(viewLifecycleOwner) { adapter.setStates(it) }
    }
}
