/*
 * Feeds the channel sort and filter sheet with a single loading row until setStates supplies a
 * SortAndFilterStates. After that it shows a fixed sequence of product filters, sort controls, two
 * switches and a show-results button. Row holders are built with, or bound to, the bottom sheet,
 * and they read their values from the shared states object at bind time.
 */
package com.obtania.obtania.classes.viewcontrollers.channel.sortingandfiltering.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.channel.sortingandfiltering.ChannelSortFilterBottomSheet
import com.obtania.obtania.classes.viewcontrollers.channel.sortingandfiltering.SortAndFilterStates
import com.obtania.obtania.classes.viewcontrollers.channel.sortingandfiltering.viewholders.ProductTypeViewHolder
import com.obtania.obtania.classes.viewcontrollers.channel.sortingandfiltering.viewholders.ShowResultsButtonViewHolder
import com.obtania.obtania.classes.viewcontrollers.channel.sortingandfiltering.viewholders.SortViewHolder
import com.obtania.obtania.classes.viewcontrollers.channel.sortingandfiltering.viewholders.SwitchViewHolder
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders.ObtaniaBaseSearchingViewHolder

import java.lang.ref.WeakReference

class ChannelSortFilterAdapter(private val bottomSheet: ChannelSortFilterBottomSheet): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only the loading row exists until setStates replaces this array.
     */
    private var viewTypes = arrayOf(VIEW_TYPE_LOADING)
    /**
     * Read by onBindViewHolder for every row except the loading one, so setStates must run before
     * those rows are bound.
     */
    private lateinit var sortAndFilterStates: SortAndFilterStates
    /**
     * Holds the attached RecyclerView without keeping it alive; it is set on attach and reset to
     * an empty reference on detach.
     */
    private var recyclerViewWeakReference = WeakReference<RecyclerView?>(null)

    fun setStates(sortAndFilterStates: SortAndFilterStates) {
        this.sortAndFilterStates = sortAndFilterStates

        // Order matters: getChannelFilterToggleFromPosition maps positions 2 and 3, the two switch
        // entries, to specific toggles, so moving rows here means changing that mapping too.
        viewTypes = arrayOf(
            VIEW_TYPE_PRODUCT_FILTERS,
            VIEW_TYPE_SORT,
            VIEW_TYPE_BUTTON_SWITCH,
            VIEW_TYPE_BUTTON_SWITCH,
            VIEW_TYPE_SHOW_RESULTS_BUTTON
        )

        // The whole list is refreshed because the row count and every row type change together.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = viewTypes.size

    override fun getItemViewType(position: Int): Int = viewTypes[position]

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerViewWeakReference = WeakReference(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_LOADING -> ObtaniaBaseSearchingViewHolder.newInstance(parent)
            VIEW_TYPE_PRODUCT_FILTERS -> ProductTypeViewHolder(parent, bottomSheet)
            VIEW_TYPE_SORT -> SortViewHolder(parent, bottomSheet)
            VIEW_TYPE_BUTTON_SWITCH -> SwitchViewHolder(parent, bottomSheet)
            VIEW_TYPE_SHOW_RESULTS_BUTTON -> ShowResultsButtonViewHolder(parent)
            else -> throw RuntimeException("Invalid viewtype -> $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is by holder class, not by position, so both switch rows share one branch and
        // their toggle is picked by position.
        when (holder) {
            is ObtaniaBaseSearchingViewHolder -> holder.onBind(asColor(R.color.obtania_pink), asColor(R.color.darkTextColor), asString(R.string.Loading))
            is ProductTypeViewHolder -> holder.onBind(sortAndFilterStates.productTypesSparseArray)
            is SortViewHolder -> holder.onBind(sortAndFilterStates.sortMode, sortAndFilterStates.sortIsAscending)
            is SwitchViewHolder -> holder.onBind(getChannelFilterToggleFromPosition(position))
            is ShowResultsButtonViewHolder -> holder.onBind(bottomSheet)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerViewWeakReference = WeakReference(null)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Example: position 2 yields ShowUnavailableSets paired with its current flag, and position 3
     * yields ShowCompletedSets; any other position yields Unknown with false.
     */
    private fun getChannelFilterToggleFromPosition(position: Int): Pair<Enums.ChannelFilterToggle, Boolean> {
        return when (position) {
            2 -> Enums.ChannelFilterToggle.ShowUnavailableSets to sortAndFilterStates.showUnavailableSets
            3 -> Enums.ChannelFilterToggle.ShowCompletedSets to sortAndFilterStates.showCompletedSets
            else -> Enums.ChannelFilterToggle.Unknown to false
        }
    }

    /**
     * View type ids stored in viewTypes; each one must have a branch in onCreateViewHolder, or
     * creation throws.
     */
    companion object {
        const val VIEW_TYPE_LOADING = 0
        const val VIEW_TYPE_PRODUCT_FILTERS = 1
        const val VIEW_TYPE_SORT = 2
        const val VIEW_TYPE_BUTTON_SWITCH = 3
        const val VIEW_TYPE_SHOW_RESULTS_BUTTON = 4
    }
}
