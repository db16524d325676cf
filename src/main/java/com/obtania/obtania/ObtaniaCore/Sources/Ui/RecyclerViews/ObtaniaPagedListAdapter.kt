/*
 * Extends a paged list adapter with a trailing space row and an optional leading header row. It
 * also has an empty mode that shows a single empty row in place of everything else once a network
 * data source reports no items. getItemCount, getItemViewType and getItemId derive these extra
 * rows from emptyModeEnable and isHeaderEnable, and the create, bind and recycle callbacks route
 * each row type to its own hook. submitList and onCurrentListChanged keep emptyModeEnable in step
 * with the current list by putting a boundary callback on its data source and clearing the old
 * one's. Registered observers are wrapped so that differ updates land past the header.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews

import android.arch.paging.PagedList
import android.arch.paging.PagedListAdapter
import android.support.annotation.CallSuper
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.obtania.obtania.Classes.Components.DataSource.ObtaniaNetworkPagedDataSource
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.viewholders.SpaceViewHolder

import java.lang.ref.WeakReference

/**
 * Subclasses supply ViewHolder for ordinary rows, while the header, space and empty rows use plain
 * RecyclerView.ViewHolder.
 */
abstract class ObtaniaPagedListAdapter <Item: Any, ViewHolder: RecyclerView.ViewHolder> : PagedListAdapter<Item, RecyclerView.ViewHolder>(ObtaniaPagedDiffCallback<Item>()) {
    companion object {
        /**
         * Two items count as the same row when their hash codes match, and as unchanged when
         * equals holds. getItemId uses the same hash code, so row identity and ids agree.
         */
        class ObtaniaPagedDiffCallback<ItemType : Any> : DiffUtil.ItemCallback<ItemType>() {
            override fun areItemsTheSame(oldItem: ItemType, newItem: ItemType): Boolean =
                oldItem.hashCode() == newItem.hashCode()

            override fun areContentsTheSame(oldItem: ItemType, newItem: ItemType): Boolean =
                oldItem == newItem
        }

        /**
         * A subclass item type equal to one of these values would be routed to the matching extra
         * row instead of onCreateItemViewHolder.
         */
        const val HEADER_VIEW_TYPE = -3000
        const val SPACE_VIEW_TYPE = -2000
        const val EMPTY_VIEW_TYPE = -1000

        /**
         * Fixed ids for the extra rows. Ordinary rows use their item's hash code, or 0 when
         * getItem returns null for a row that is not loaded yet.
         */
        const val HEADER_ITEM_ID = -2L
        const val SPACE_ITEM_ID = -3L
        const val EMPTY_ITEM_ID = -1L
    }

    /**
     * When true, the adapter shows one empty row and nothing else. It is set from the data source
     * checks in onCurrentListChanged and cleared by submitList when a different list arrives.
     */
    private var emptyModeEnable: Boolean = false

    /**
     * Held weakly so a subclass can reach the attached RecyclerView without keeping it alive; it
     * is null while the adapter is detached.
     */
    protected var attachedRecyclerViewRef: WeakReference<RecyclerView>? = null
        private set

    init {
        // Stable ids come from getItemId. This runs in init because RecyclerView rejects the
        // change once an observer is registered.
        setHasStableIds(true)
    }

    @CallSuper
    override fun onCreateViewHolder (parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            HEADER_VIEW_TYPE -> this.onCreateHeaderViewHolder(parent)
            SPACE_VIEW_TYPE -> this.onCreateSpaceViewHolder(parent)
            EMPTY_VIEW_TYPE -> this.onCreateEmptyViewHolder(parent)
            else -> this.onCreateItemViewHolder(parent, viewType)
        }

    open fun onCreateSpaceViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = SpaceViewHolder(parent)

    /**
     * Any subclass whose isHeaderEnable returns true must override this, since position 0 then
     * asks for a header holder.
     */
    open fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        throw RuntimeException("onCreateHeaderViewHolder needs to be overwritten!!!")

    abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    abstract fun onCreateEmptyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    @CallSuper
    override fun onBindViewHolder (holder: RecyclerView.ViewHolder, position: Int) {
        // Any holder that is not an extra row type is cast unchecked to ViewHolder. The position
        // passed on is the adapter position, so with a header the first item arrives as 1.
        when (holder.itemViewType){
            EMPTY_VIEW_TYPE -> this.onBindEmptyViewHolder(holder)
            SPACE_VIEW_TYPE -> this.onBindSpaceViewHolder(holder)
            HEADER_VIEW_TYPE -> this.onBindHeaderViewHolder(holder)
            else -> @Suppress("UNCHECKED_CAST") this.onBindItemViewHolder(holder as ViewHolder, position)
        }
    }

    abstract fun onBindEmptyViewHolder(holder: RecyclerView.ViewHolder)
    abstract fun onBindItemViewHolder(holder: ViewHolder, position: Int)

    open fun onBindSpaceViewHolder(holder: RecyclerView.ViewHolder) {}

    open fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {}

    @CallSuper
    override fun onViewRecycled (holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // adapterPosition can be RecyclerView.NO_POSITION here if the row was removed before being
        // recycled.
        when (holder.itemViewType){
            EMPTY_VIEW_TYPE -> this.onRecycleEmptyViewHolder(holder, holder.adapterPosition)
            SPACE_VIEW_TYPE -> this.onRecycleSpaceViewHolder(holder, holder.adapterPosition)
            HEADER_VIEW_TYPE -> this.onRecycleHeaderViewHolder(holder, holder.adapterPosition)
            else -> @Suppress("UNCHECKED_CAST") this.onRecycleItemViewHolder(holder as ViewHolder, holder.adapterPosition)
        }
    }

    open fun onRecycleEmptyViewHolder(holder: RecyclerView.ViewHolder, position: Int){ }

    open fun onRecycleItemViewHolder(holder: ViewHolder, position: Int){ }

    open fun onRecycleHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    open fun onRecycleSpaceViewHolder(holder: RecyclerView.ViewHolder, position: Int) { }

    open fun isHeaderEnable (): Boolean = false

    /**
     * Example: 10 items with a header give 12 rows (header, 10 items, space), 11 rows without a
     * header, and 1 row in empty mode whatever the list holds.
     */
    override fun getItemCount (): Int =
        if (emptyModeEnable) 1
        else super.getItemCount() + if (this.isHeaderEnable()) 2 else 1

    /**
     * With 0 items and a header, position 0 is the header and position 1 the space row, because
     * the header check comes first.
     */
    override fun getItemViewType (position: Int): Int =
        if (emptyModeEnable) EMPTY_VIEW_TYPE
        else if (position == 0 && this.isHeaderEnable()) HEADER_VIEW_TYPE
        else if (position == this.getItemCount() - 1) SPACE_VIEW_TYPE
        else super.getItemViewType(position)

    /**
     * When a header is shown, items are looked up one slot back, so position 3 reads item 2.
     */
    override fun getItemId(position: Int): Long =
        if (emptyModeEnable) EMPTY_ITEM_ID
        else if (position == 0 && this.isHeaderEnable()) HEADER_ITEM_ID
        else if (position == this.getItemCount() - 1) SPACE_ITEM_ID
        else this.getItem(if (this.isHeaderEnable()) position - 1 else position)?.hashCode()?.toLong() ?: 0

    override fun submitList(list: PagedList<Item>?) {
        // This runs before super.submitList, so currentList is still the outgoing list. Its data
        // source is handed a null boundary callback, replacing the one installed for it in
        // onCurrentListChanged.
        if (this.currentList != list){
            emptyModeEnable = false
            this.notifyDataSetChanged()

            val dataSource = this.currentList?.dataSource

            if (dataSource is ObtaniaNetworkPagedDataSource<*>){
                dataSource.setBoundaryCallback(null)
            }
        }
        super.submitList(list)
    }

    override fun onCurrentListChanged(list: PagedList<Item>?) {
        super.onCurrentListChanged(list)
        if (list != null){
            val dataSource = list.dataSource
            if (dataSource is ObtaniaNetworkPagedDataSource<*>){
                // Empty mode needs the list to hold 0 items and the data source to report either
                // zeroInitialItemLoaded or lastItemLoaded.
                emptyModeEnable = (dataSource.zeroInitialItemLoaded || dataSource.lastItemLoaded) && list.size == 0

                if (emptyModeEnable) this.notifyDataSetChanged()

                // The callback captures this list and data source, so its checks look at the list
                // it was installed for.
                dataSource.setBoundaryCallback(object : PagedList.BoundaryCallback<Item>(){
                    override fun onZeroItemsLoaded() {
                        emptyModeEnable = list.size == 0
                        if (emptyModeEnable) this@ObtaniaPagedListAdapter.notifyDataSetChanged()
                    }

                    override fun onItemAtEndLoaded(itemAtEnd: Item) {
                        // Reaching the end shows the empty row only if the data source also
                        // reports lastItemLoaded and the list is still empty.
                        emptyModeEnable = dataSource.lastItemLoaded && list.size == 0
                        if (emptyModeEnable) this@ObtaniaPagedListAdapter.notifyDataSetChanged()
                    }
                })
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedRecyclerViewRef = WeakReference(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // The reference is dropped on detach, so subclasses cannot reach a RecyclerView this
        // adapter no longer serves.
        attachedRecyclerViewRef = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    // The paged list's differ notifies item indices; with a header row each item sits one row
    // further down, so every observer is handed the positions moved past the header.
    private val headerOffsetObservers = HashMap<RecyclerView.AdapterDataObserver, RecyclerView.AdapterDataObserver>()

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        val offsetObserver = object : RecyclerView.AdapterDataObserver() {
            // The offset is read on every notification, so shifted positions follow the header
            // state at that moment; onChanged carries no positions and passes straight through.
            private fun offset(): Int = if (this@ObtaniaPagedListAdapter.isHeaderEnable()) 1 else 0
            override fun onChanged() = observer.onChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = observer.onItemRangeChanged(positionStart + offset(), itemCount)
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = observer.onItemRangeChanged(positionStart + offset(), itemCount, payload)
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = observer.onItemRangeInserted(positionStart + offset(), itemCount)
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = observer.onItemRangeRemoved(positionStart + offset(), itemCount)
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = observer.onItemRangeMoved(fromPosition + offset(), toPosition + offset(), itemCount)
        }
        // The map lets unregisterAdapterDataObserver find the wrapper that was actually registered
        // for this observer.
        headerOffsetObservers[observer] = offsetObserver
        super.registerAdapterDataObserver(offsetObserver)
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) =
        super.unregisterAdapterDataObserver(headerOffsetObservers.remove(observer) ?: observer)
}
