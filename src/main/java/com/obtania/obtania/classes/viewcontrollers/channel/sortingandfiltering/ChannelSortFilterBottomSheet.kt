/*
 * Shows a RecyclerView of the activity-scoped view model's sort and filter states, fed by two
 * observers tied to the view's lifecycle: one passes each new state list to the adapter, the other
 * pushes the result count into the show-results button. The count is also applied whenever a child
 * is attached, because the button holder may be laid out after the count arrives and would
 * otherwise keep its default text.
 */
package com.obtania.obtania.classes.viewcontrollers.channel.sortingandfiltering

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.channel.sortingandfiltering.adapters.ChannelSortFilterAdapter
import com.obtania.obtania.classes.viewcontrollers.channel.sortingandfiltering.viewholders.ShowResultsButtonViewHolder
import com.obtania.obtania.classes.viewcontrollers.channel.viewmodels.ChannelActivityViewModel

/**
 * Sort and filter options of a channel's set list. The rows write each change straight to the
 * channel activity's view model, which refilters the list; the sheet lists them and hands the
 * button the number of sets the chosen filters leave.
 */
class ChannelSortFilterBottomSheet : BottomSheetDialogFragment() {

    /**
     * Scoped to the hosting activity, so this sheet reads the same states and count that the
     * activity's screens use.
     */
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
        // The button is bound with 0 results: the count goes to it each time it is laid out and
        // each time the filters change it.
        val recyclerView = view as RecyclerView
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            // Every attached child is checked; updateButtonText ignores holders that are not the
            // button.
            override fun onChildViewAttachedToWindow(child: View) = updateButtonText(recyclerView.getChildViewHolder(child))
            override fun onChildViewDetachedFromWindow(child: View) {}
        })
        viewModel.resultCountLiveData.observe(viewLifecycleOwner) {
            // Only children attached at this moment are updated; a button attached later gets the
            // count from the listener above.
            for (i in 0 until recyclerView.childCount) updateButtonText(recyclerView.getChildViewHolder(recyclerView.getChildAt(i)))
        }
    }

    /**
     * A count that has not been posted yet is shown as 0.
     */
    private fun updateButtonText(holder: RecyclerView.ViewHolder) {
        (holder as? ShowResultsButtonViewHolder)?.updateButtonText(getString(R.string.Show_n_Results, viewModel.resultCountLiveData.value ?: 0))
    }
}
