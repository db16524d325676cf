/*
 * Flattens the explore rows into one mixed item list of full-width rows, channel section headers,
 * channel grid cells and two marker objects, shown in a GridLayoutManager where only channel cells
 * share a line. submitList rebuilds the list, diffs it against the previous one with
 * ExploreScreenRowDiffCallback, swaps it in, and then rebinds the visible rows and headers. A weak
 * reference to the attached RecyclerView lets the adapter reach its visible holders for that
 * rebind, for countdown ticks and for deselection, and a SparseArray of saved layout states
 * carries each row's inner layout state across recycling.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.adapters

import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.collection.channelmanager.ChannelManagerFragment
import com.obtania.obtania.classes.viewcontrollers.explore.ExploreScreenRowDiffCallback
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener
import com.obtania.obtania.classes.viewcontrollers.explore.viewholders.ExploreScreenChannelHeaderViewHolder
import com.obtania.obtania.classes.viewcontrollers.explore.viewholders.ExploreScreenChannelItemViewHolder
import com.obtania.obtania.classes.viewcontrollers.explore.viewholders.ExploreScreenRowViewHolder
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.enums.Enums.ExploreScreenContentType
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.ExploreScreenRow
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders.ObtaniaEmptyViewViewHolder

import java.lang.ref.WeakReference

/**
 * Implements CountDownListener and DeselectItemsInterface only to pass those calls on to the
 * visible holders that implement them.
 */
class ExploreScreenAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CountDownListener, DeselectItemsInterface {
    /**
     * Keyed by rowId, so rows with equal ids overwrite each other's saved layout. Entries are
     * never removed while the adapter lives.
     */
    private val currentRowStates = SparseArray<Bundle>()
    /**
     * Set on attach and cleared on detach; each method that walks the children returns or does
     * nothing when it yields no RecyclerView.
     */
    private var recyclerViewRef: WeakReference<RecyclerView>? = null

    /**
     * The rows last passed to submitList, null included; hasFavoriteChannels reads these rather
     * than the flattened items.
     */
    var currentRows: List<ExploreScreenRow>? = null
        private set

    /**
     * The flattened list that positions index; null before the first submitList, which
     * getItemCount counts as no rows.
     */
    private var currentItems: List<Any>? = null

    init {
        // Set in init because RecyclerView refuses this change once the adapter has observers;
        // getItemId supplies the ids.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType always comes from getItemViewType, which returns only these five values or
        // throws first.
        return when(viewType) {
            ViewType.LOADING_ROW -> ExploreScreenLoadingViewHolder.newInstance(parent)
            ViewType.ROW_VIEW -> ExploreScreenRowViewHolder.newInstance(parent)
            ViewType.CHANNEL_HEADER_VIEW -> ExploreScreenChannelHeaderViewHolder.newInstance(parent)
            ViewType.CHANNEL_ITEM_VIEW -> ExploreScreenChannelItemViewHolder(parent)
            ViewType.EMPTY_FAVORITE_CHANNEL -> ObtaniaEmptyViewViewHolder.newInstance(parent)
            else -> throw RuntimeException("Unknown viewTYPE passed to onCreateViewHolder!!!")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {

            ViewType.CHANNEL_HEADER_VIEW -> {
                // buildItemList adds only the three channel section types as headers, so its
                // output never reaches the else branch.
                val homeScreenChannelHeaderType = getItem(position) as ExploreScreenContentType

                val viewHolder = holder as ExploreScreenChannelHeaderViewHolder
                when (homeScreenChannelHeaderType) {
                    // The flag comes from currentRows, not from the header item itself.
                    ExploreScreenContentType.USER_FAVORITE_CHANNEL -> viewHolder.onBindFavoriteChannelHeader(hasFavoriteChannels())
                    ExploreScreenContentType.USER_COLLECTING_CHANNEL -> viewHolder.onBindCollectingChannelHeader()
                    ExploreScreenContentType.USER_OTHER_CHANNEL -> viewHolder.onBindMoreChannelHeader()
                    else -> viewHolder.onBind(null)
                }
            }
            ViewType.CHANNEL_ITEM_VIEW -> {
                // Channel items come only from the three channel sections, each placed after its
                // section header.
                val data = getItem(position) as Channel

                val channelItem = holder as ExploreScreenChannelItemViewHolder
                // The second argument is true only when the user neither follows the channel nor
                // owns any of its quidds.
                channelItem.onBind(data, !(data.isUserFollowing || data.countQuiddsOwned > 0))
            }
            ViewType.ROW_VIEW -> {
                val homeScreenRow = getItem(position) as ExploreScreenRow

                val rowHolder = holder as ExploreScreenRowViewHolder
                // Saves the state of the row this recycled holder showed before, keyed by its
                // current rowId. This runs before onBindRow, so scroll positions survive recycling
                // across different rows.
                saveOldState(rowHolder)
                rowHolder.onBindRow(homeScreenRow, this, position)
                // Runs after onBindRow, so rowId now names the new row. A row with no saved state
                // gets null.
                restoreOldState(rowHolder)
            }
            ViewType.EMPTY_FAVORITE_CHANNEL -> {
                val rowHolder = holder as ObtaniaEmptyViewViewHolder
                // The tap handler receives the tapped view, possibly null, and needs its context
                // to navigate.
                rowHolder.onBind(R.string.EmptyViewController_subtitle_values, R.string.FollowChannelsMasterFragment_noChannels, R.string.FollowChannelsMasterFragment_noMoreGroups) {
                    val context = it?.context
                    // Only a context that is the HomeActivity itself opens the channel manager; a
                    // wrapped context makes the tap do nothing.
                    if (context != null && context is HomeActivity) {
                        context.pushFragmentToFragmentBackStack(ChannelManagerFragment.getLaunchBundle())
                    }
                }
            }
        }
    }

    private fun saveOldState(rowHolder: ExploreScreenRowViewHolder) {
        val rowId = rowHolder.rowId
        val recyclerState = rowHolder.getLayoutSaveState()
        val bundle = Bundle()
        // One key, read back under the same name in restoreOldState.
        bundle.putParcelable("ROW_LAYOUT_SAVESTATE", recyclerState)
        // put replaces any earlier state saved for this rowId.
        currentRowStates.put(rowId, bundle)
    }

    private fun restoreOldState(rowHolder: ExploreScreenRowViewHolder) {
        val rowId = rowHolder.rowId
        val bundle = currentRowStates.get(rowId)
        val saveState = bundle?.getParcelable<Parcelable>("ROW_LAYOUT_SAVESTATE")
        rowHolder.onRestoreLayoutSaveState(saveState)
    }

    private fun hasFavoriteChannels(): Boolean {
        if (currentRows == null) {
            return false
        }
        // Scans from the end, so if several rows are USER_FAVORITE_CHANNEL, the last one decides.
        for (i in currentRows!!.indices.reversed()) {
            val row = currentRows!![i]
            if (row.type == ExploreScreenContentType.USER_FAVORITE_CHANNEL) {
                // A favorite row with no channels gives false, as does the absence of any favorite
                // row.
                return row.data?.isNotEmpty() == true
            }
        }

        return false
    }

    fun submitList(rows: List<ExploreScreenRow>?, showLoadingRow: Boolean = false) {
        // buildItemList always returns a new list, so the old currentItems stays intact for the
        // diff.
        val items = buildItemList(rows)

        // The loading row is always appended last, after all content items.
        if (showLoadingRow) {
            items.add(PLACEHOLDER_LOADING_ROW)
        }

        // The diff runs against the previous item list before currentItems is replaced.
        // dispatchUpdatesTo must come after the swap, because the notifications make RecyclerView
        // read getItem/getItemCount against the new list.
        val diffResult = DiffUtil.calculateDiff(ExploreScreenRowDiffCallback(currentItems, items))
        currentItems = items
        // currentRows is swapped in the same step, so a favorite header bound during the dispatch
        // already sees the new rows.
        currentRows = rows
        diffResult.dispatchUpdatesTo(this)
        // Rebinds visible rows and headers in place. This picks up changes the diff may treat as
        // unchanged, such as a new coin amount or whether the favorite header has channels.
        updateCurrentlyShown()
    }

    private fun updateCurrentlyShown() {
        // Before attachment or after detachment there are no visible holders to rebind.
        val recyclerView = recyclerViewRef?.get() ?: return
        val adapter = recyclerView.adapter ?: return

        // Walks attached children only; holders off screen are bound normally when RecyclerView
        // shows them again.
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val childViewHolder = recyclerView.getChildViewHolder(child)

            // Only rows and channel headers are rebound here
            if (childViewHolder == null || (childViewHolder !is ExploreScreenRowViewHolder && childViewHolder !is ExploreScreenChannelHeaderViewHolder)) {
                continue
            }

            // Children being removed or not yet laid out can report a negative or stale position,
            // so those are skipped rather than rebound.
            val childAdapterPosition = recyclerView.getChildAdapterPosition(childViewHolder.itemView)
            if (childAdapterPosition < 0 || childAdapterPosition >= adapter.itemCount) {
                continue
            }

            // Calls this adapter's own onBindViewHolder directly, outside RecyclerView's bind
            // pass, so no change animation runs, and row layout state is saved and restored as in
            // a normal bind.
            onBindViewHolder(childViewHolder, childAdapterPosition)
        }
    }

    private fun buildItemList(items: List<ExploreScreenRow>?): ArrayList<Any> {
        // Null or empty input gives an empty mutable list, so submitList can still append the
        // loading row.
        if (items.isNullOrEmpty()) {
            return ArrayList()
        }

        val list = ArrayList<Any>()
        // For example, a favorite row with no channels, a content row with 2 entries and an
        // other-channel row with 3 give: the favorite header, the empty placeholder, the content
        // row, the other header and the 3 channels.
        items.forEach { row ->
            when (row.type) {
                // The favorite header is always emitted, even when empty. In that case it is
                // followed by one empty-state placeholder instead of channels.
                ExploreScreenContentType.USER_FAVORITE_CHANNEL -> {
                    // The header item is the enum value itself, which getItemViewType maps to
                    // CHANNEL_HEADER_VIEW.
                    list.add(row.type)
                    if (row.data.isNullOrEmpty()) {
                        list.add(PLACEHOLDER_EMPTY_FAVORITE_CHANNEL)
                    } else {
                        // Each channel becomes its own grid cell.
                        list.addAll(row.data ?: listOf())
                    }
                }
                // Collecting and other channel sections are dropped entirely, header included,
                // when they have no data.
                ExploreScreenContentType.USER_COLLECTING_CHANNEL,
                ExploreScreenContentType.USER_OTHER_CHANNEL -> {
                    if (!row.data.isNullOrEmpty()) {
                        list.add(row.type)
                        list.addAll(row.data ?: listOf())
                    }
                }
                else -> {
                    if (!row.data.isNullOrEmpty()) {
                        // Any other row type stays one full-width ROW_VIEW item, holding its own
                        // data.
                        list.add(row)
                    }
                }
            }
        }

        return list
    }

    override fun getItemId(position: Int): Long {
        // Stable ids come from each item's hashCode, so two items with equal hashes share an id.
        // The placeholder objects use identity hashes and stay constant for the adapter's
        // lifetime. A null item yields RecyclerView.NO_ID.
        return getItem(position)?.hashCode()?.toLong() ?: RecyclerView.NO_ID
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        // The class checks come first, so a row, a header value or a channel is never compared
        // with the markers.
        return when {
            item is ExploreScreenRow -> ViewType.ROW_VIEW
            item is ExploreScreenContentType -> ViewType.CHANNEL_HEADER_VIEW
            item is Channel -> ViewType.CHANNEL_ITEM_VIEW
            item == PLACEHOLDER_LOADING_ROW -> ViewType.LOADING_ROW
            item == PLACEHOLDER_EMPTY_FAVORITE_CHANNEL -> ViewType.EMPTY_FAVORITE_CHANNEL
            else -> throw RuntimeException("Unknown Item added to ExploreScreenAdapter")
        }
    }

    private fun getItem(position: Int): Any? {
        // A position past the end throws; a null list gives null.
        return currentItems?.get(position)
    }

    override fun getItemCount(): Int {
        return currentItems?.size ?: 0
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // Maintain a weak reference to the recyclerView for later processing
        recyclerViewRef = WeakReference(recyclerView)

        // Channel items take a single span, every other item spans the full width
        val layoutManager = recyclerView.layoutManager as GridLayoutManager
        // The cast throws unless the list uses a GridLayoutManager; with a span count of 3, three
        // channel cells fill one line.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (getItemViewType(position)) {
                    ViewType.CHANNEL_ITEM_VIEW -> 1
                    else -> layoutManager.spanCount
                }
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Clear the weak reference to release anything we may be holding onto
        recyclerViewRef?.clear()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun deselectAll() {
        val views = recyclerViewRef?.get()
        if (views != null) {
            // Holders of the attached children are collected first; only those implementing
            // DeselectItemsInterface are told to deselect.
            val viewHolders = ArrayList<RecyclerView.ViewHolder>()
            for (i in 0 until views.childCount) {
                viewHolders.add(views.getChildViewHolder(views.getChildAt(i)))
            }

            // Throws if the RecyclerView no longer has an adapter. The holders were already
            // collected but are not deselected in that case.
            if (views.adapter == null) {
                throw TypeCastException("null cannot be cast to non-null type androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>")
            }

            viewHolders.forEach {
                if (it is DeselectItemsInterface) {
                    it.deselectAll()
                }
            }
        }
    }

    /**
     * This adapter has no countdown of its own; it only relays ticks to visible holders.
     */
    override val targetTime: Long
        get() = 0

    /**
     * Ticks reach only attached children. Off-screen holders are not updated and do not catch up
     * until bound again.
     */
    override fun onTimeTick(currentTimeMillis: Long, deltaTimeMillis: Long) {
        // Without an attached RecyclerView the tick is dropped.
        val recyclerView = recyclerViewRef?.get() ?: return

        // Holders that do not implement CountDownListener are skipped.
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val viewHolder = recyclerView.getChildViewHolder(child)
            if (viewHolder is CountDownListener) {
                // Each holder receives its own targetTime minus the elapsed delta. For example, a
                // targetTime of 5000 with a 1000 ms delta passes 4000.
                viewHolder.onTimeTick(currentTimeMillis, viewHolder.targetTime - deltaTimeMillis)
            }
        }
    }

    /**
     * All values are negative and distinct, so they must not collide with view types used
     * elsewhere in the same RecyclerView pool.
     */
    private object ViewType {
        const val LOADING_ROW = -1
        const val ROW_VIEW = -10000
        const val CHANNEL_HEADER_VIEW = -10001
        const val CHANNEL_ITEM_VIEW = -10002
        const val EMPTY_FAVORITE_CHANNEL = -10003
    }

    companion object {
        /**
         * Plain Any() instances compared by reference in getItemViewType. Only these exact objects
         * map to the loading and empty-favorite view types; any other unknown item throws.
         */
        private val PLACEHOLDER_EMPTY_FAVORITE_CHANNEL = Any()
        private val PLACEHOLDER_LOADING_ROW = Any()
    }
}
