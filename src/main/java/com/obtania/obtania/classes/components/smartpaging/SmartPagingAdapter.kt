/*
 * Adapts a SmartPagedList to RecyclerView. attachSmartPagedList forwards pages to submitList and
 * network states to setNetworkState. setNetworkState decides whether the single trailing row
 * appears, disappears or changes, and sends the matching notification. The item count and view
 * types follow from the page count plus that row. Page rows use the page type's ordinal as their
 * view type, while the loading and empty rows use negative constants so the two ranges never
 * clash.
 */
package com.obtania.obtania.classes.components.smartpaging

import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.viewholders.SpaceViewHolder
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.enums.Enums

/**
 * Adapter for a SmartPagedList: one row per page item, typed by its page type, and one trailing
 * row while pages load (a loading row) or when a finished load found nothing (the empty screen).
 * Subclasses create and bind the page rows.
 */
abstract class SmartPagingAdapter : PagedListAdapter<SmartPageItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    private var smartPagedList: SmartPagedList? = null
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * Starting at INITIAL_LOADING makes a fresh adapter show the loading row before any state
     * arrives.
     */
    private var networkState: SmartDataSourceState? = SmartDataSourceState.INITIAL_LOADING

    /**
     * Observes the list's pages and network state for as long as the owner lives; a list attached
     * before is no longer observed.
     */
    fun attachSmartPagedList(lifecycleOwner: LifecycleOwner, list: SmartPagedList) {
        // The old list stops being observed by the old owner before the fields are replaced, so
        // two lists never feed the same adapter.
        this.lifecycleOwner?.let { owner ->
            smartPagedList?.pagedList?.removeObservers(owner)
            smartPagedList?.networkState?.removeObservers(owner)
        }
        this.lifecycleOwner = lifecycleOwner
        smartPagedList = list
        list.pagedList.observe(lifecycleOwner) { submitList(it) }
        list.networkState.observe(lifecycleOwner) { setNetworkState(it) }
    }

    /**
     * Asks the data source for the list again from its first page; with showLoading the rows are
     * cleared first so the loading row shows meanwhile.
     */
    fun refreshPageList(showLoading: Boolean = false) {
        if (showLoading) {
            // Clearing the rows first and then setting INITIAL_LOADING makes the trailing row the
            // loading row rather than the empty screen.
            submitList(null)
            setNetworkState(SmartDataSourceState.INITIAL_LOADING)
        }
        // Does nothing when no list is attached.
        smartPagedList?.refresh?.invoke(null)
    }

    private fun setNetworkState(state: SmartDataSourceState?) {
        // Compares the trailing row before and after the change. With 20 items and
        // LOADING_NEXT_PAGE turning into a non-loading state, the row at 20 goes away and
        // notifyItemRemoved(20) is sent. With 0 items, INITIAL_LOADING turning into a non-loading
        // state keeps a row at 0, now the empty screen, so notifyItemChanged(0) rebinds it.
        val hadExtraRow = hasExtraRow()
        networkState = state
        val hasExtraRow = hasExtraRow()
        val extraRowPosition = pageItemCount()
        if (hadExtraRow && !hasExtraRow) {
            notifyItemRemoved(extraRowPosition)
        } else if (!hadExtraRow && hasExtraRow) {
            notifyItemInserted(extraRowPosition)
        } else if (hasExtraRow) {
            notifyItemChanged(extraRowPosition)
        }
    }

    /**
     * The paged items alone, without the trailing row, since getItemCount is overridden below.
     */
    private fun pageItemCount() = super.getItemCount()

    private fun isLoading() = networkState == SmartDataSourceState.INITIAL_LOADING ||
            networkState == SmartDataSourceState.LOADING_NEXT_PAGE

    /**
     * The empty screen shows only once loading has stopped with zero items. A null state counts as
     * not loading.
     */
    private fun isEmptyScreen() = pageItemCount() == 0 && !isLoading()

    private fun hasExtraRow() = isLoading() || isEmptyScreen()

    override fun getItemCount(): Int = pageItemCount() + if (hasExtraRow()) 1 else 0

    override fun getItemViewType(position: Int): Int {
        if (position >= pageItemCount()) {
            // Every position past the page items belongs to the single trailing row.
            return if (isLoading()) VIEW_TYPE_LOADING else VIEW_TYPE_EMPTY_SCREEN
        }
        // A placeholder position with no item yet is shown as a loading row.
        return getItem(position)?.type?.ordinal ?: VIEW_TYPE_LOADING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_LOADING -> DefaultLoadingViewHolder.newInstance(parent)
            VIEW_TYPE_EMPTY_SCREEN -> onCreateEmptyScreenViewHolder(parent)
            else -> onCreateSmartPageViewHolder(parent, Enums.ObtaniaSmartPageType.values()[viewType])
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_LOADING -> (holder as DefaultLoadingViewHolder).onBind(
                ResourceManager.getResourceColor(R.color.darkPurple),
                ResourceManager.getResourceColor(R.color.darkTextColor),
                ResourceManager.getResourceString(R.string.Loading)
            )
            VIEW_TYPE_EMPTY_SCREEN -> onBindEmptyScreenViewHolder(holder)
            else -> {
                // A placeholder row (null item or data) is left unbound.
                val item = getItem(position) ?: return
                // An item whose data is null is skipped as well.
                onBindSmartPageViewHolder(holder, item.data ?: return, position, item.type)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        when (holder.itemViewType) {
            VIEW_TYPE_LOADING -> {}
            VIEW_TYPE_EMPTY_SCREEN -> onRecycledEmptyScreenViewHolder(holder)
            else -> onRecycledSmartPageViewHolder(holder)
        }
    }

    /**
     * On a grid, page rows take the span size the subclass gives them; the loading and empty
     * rows span the whole row.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Layout managers other than a grid keep their own span handling.
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val maxSpanCount = layoutManager.spanCount
                if (position >= pageItemCount()) return maxSpanCount
                val pageType = getItem(position)?.type ?: return maxSpanCount
                // Both count arguments receive the grid's span count.
                return getPageItemSpanSize(position, pageType, maxSpanCount, maxSpanCount)
            }
        }
    }

    /**
     * Span size of a page row; by default the row fills the whole width.
     */
    open fun getPageItemSpanSize(position: Int, pageType: Enums.ObtaniaSmartPageType, maxSpanCount: Int, spanCount: Int): Int = maxSpanCount

    abstract fun onCreateSmartPageViewHolder(parent: ViewGroup, pageType: Enums.ObtaniaSmartPageType): RecyclerView.ViewHolder

    abstract fun onBindSmartPageViewHolder(holder: RecyclerView.ViewHolder, item: Any, position: Int, pageType: Enums.ObtaniaSmartPageType)

    open fun onRecycledSmartPageViewHolder(holder: RecyclerView.ViewHolder) {}

    /**
     * The empty screen is a blank row unless a subclass shows something there.
     */
    open fun onCreateEmptyScreenViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = SpaceViewHolder(parent)

    open fun onBindEmptyScreenViewHolder(holder: RecyclerView.ViewHolder) {}

    open fun onRecycledEmptyScreenViewHolder(holder: RecyclerView.ViewHolder) {}

    companion object {
        const val VIEW_TYPE_LOADING = -1
        const val VIEW_TYPE_EMPTY_SCREEN = -2

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SmartPageItem>() {
            // Items are the same when their type and data hash match, and their contents are the
            // same only when they are fully equal. If an item's data hash changes, it is treated
            // as a different item rather than a changed one.
            override fun areItemsTheSame(oldItem: SmartPageItem, newItem: SmartPageItem): Boolean =
                oldItem.type == newItem.type && oldItem.dataHashCode == newItem.dataHashCode

            override fun areContentsTheSame(oldItem: SmartPageItem, newItem: SmartPageItem): Boolean = oldItem == newItem
        }
    }
}
