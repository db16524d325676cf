/*
 * Shows the user's activity ledger as date headers mixed with entries, loaded page by page from
 * NetworkHelper.GetUserActivityLedger. Fetched items go into a HistorySortedList, which decides
 * whether each position is a header or an entry, and any rows past that list are left to
 * BaseLoadingAdapter. Construction calls refresh() to request offset 0, and onFetchNextPage
 * requests from lastIndex, which grows by the size of each page it receives. Taps on entry rows
 * are passed to an optional HistoryItemClicked listener.
 */
package com.obtania.obtania.classes.viewcontrollers.settings.history

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.models.realm.UserInteraction
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.badcallbacks.BasePagingApiCallback
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.BaseLoadingAdapter
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.DividerDecoration
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.HeaderDecoration
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaTimeUtils

class HistoryAdapter : BaseLoadingAdapter() {

    private val sortedList: HistorySortedList = HistorySortedList(this)
    /**
     * Offset of the next page to request, counted as the number of ledger items received so far.
     */
    private var lastIndex = 0
    private var clickListener: HistoryItemClicked? = null

    init {
        setHasDoneInitialLoad(false)
        setPagingEnable(true)
        refresh()
    }

    override fun getItemCount(): Int {
        // Until the initial load is done, only the base adapter's own rows are counted and the
        // sorted list is hidden.
        return super.getItemCount() + if (hasDoneInitialLoad()) sortedList.size() else 0
    }

    override fun getItemViewType(position: Int): Int {
        // The sorted list comes first. For example, with 5 sorted rows, positions 0 to 4 are
        // headers or entries, and position 5 goes to the base adapter.
        return if (hasDoneInitialLoad() && position < sortedList.size()) {
            if (sortedList.isElement(position)) VIEWTYPE_HISTORY else VIEWTYPE_HEADER
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // Header decoration is keyed to the header view type, and dividers are drawn only under
        // entry rows.
        val headerDecorator = HeaderDecoration(VIEWTYPE_HEADER)
        val dividerDecorator = DividerDecoration(recyclerView.context)
        dividerDecorator.addViewTypeApplicable(VIEWTYPE_HISTORY)

        recyclerView.addItemDecoration(headerDecorator)
        recyclerView.addItemDecoration(dividerDecorator)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = holder.itemViewType

        when {
            viewType == VIEWTYPE_HEADER -> {
                // The header key is a date string parsed to Long for prettyDate. The `!!` throws
                // if the list has no header at this position.
                val dateKey = sortedList.getHeader(position)!!
                val dateText = ObtaniaTimeUtils.prettyDate(dateKey.toLong(), true, true)

                (holder as HistoryHeaderViewHolder).titleTextView.text = dateText
            }
            viewType == VIEWTYPE_HISTORY -> {
                val history = sortedList.getElement(position)
                (holder as UserActivityViewHolder).onBind(history)
                // holder.adapterPosition is read when the tap happens, not when the row is bound,
                // so rows inserted after binding still report the current index.
                holder.itemView.setOnClickListener { clickListener?.onHandleItemClick(history, holder.adapterPosition) }
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEWTYPE_HEADER -> HistoryHeaderViewHolder.newInstance(parent)
            VIEWTYPE_HISTORY -> UserActivityViewHolder.newInstance(parent)
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onFetchNextPage() {
        NetworkHelper.GetUserActivityLedger(
                lastIndex,
                object : BasePagingApiCallback<UserInteraction>(this@HistoryAdapter) {
                    override fun onGotItems(items: ArrayList<UserInteraction>) {
                        sortedList.addAll(*items.toTypedArray())
                        // This advances the paging offset. For example, after a first page of 20
                        // and a next page of 20, it is 40.
                        lastIndex += items.size
                    }
                })
    }

    fun refresh() {
        NetworkHelper.GetUserActivityLedger(
                0,
                object : BasePagingApiCallback<UserInteraction>(this@HistoryAdapter) {
                    override fun onGotItems(items: ArrayList<UserInteraction>) {
                        // lastIndex is reset only when the list is empty. Otherwise the first page
                        // is merged into the existing rows and the offset stays where it is.
                        if (sortedList.size() == 0) lastIndex = items.size
                        sortedList.addAll(*items.toTypedArray())
                    }
                })
    }

    fun setHistoryItemClickListener(listener: HistoryItemClicked) {
        clickListener = listener
    }

    interface HistoryItemClicked {
        fun onHandleItemClick(historyItem: UserInteraction?, adapterPosition: Int)
    }

    //region Static Fields
    @Suppress("MemberVisibilityCanBePrivate")
    companion object {
        private const val VIEWTYPE_HEADER = 1
        private const val VIEWTYPE_HISTORY = 2
    }
    //endregion
}
