/*
 * Paged RecyclerView adapter that surrounds the paged items with optional extra rows: a header on
 * top, a footer and a trailing space row at the bottom, an empty-item row, and a single
 * empty-state row. getItemCount, getItemId and getItemViewType share one position layout and the
 * same negative type codes, and onCreateViewHolder, onBindViewHolder and onViewRecycled dispatch
 * on those codes. Every observer registered on the adapter is wrapped so that item positions from
 * the paged differ are shifted past the header. Empty mode is set from an
 * ObtaniaNetworkPagedDataSource's load flags and boundary callbacks when the current list changes,
 * and it is reset whenever a different list is submitted.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews

import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.classes.components.datasource.ObtaniaNetworkPagedDataSource
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.viewholders.SpaceViewHolder
import java.lang.ref.WeakReference

abstract class ObtaniaPagedListAdapter<Item : Any, ItemViewHolder : RecyclerView.ViewHolder>: PagedListAdapter<Item, RecyclerView.ViewHolder>(ObtaniaPagedDiffCallback()) {
	
	init {
		// With stable ids, RecyclerView matches rows by getItemId, so ids must stay consistent
		// with the view types for the same position.
		setHasStableIds(true)
	}
	
	/**
	 * When true and no empty-item row is enabled, the adapter shows exactly one row, the empty
	 * view, whatever other rows are enabled.
	 */
	private var emptyModeEnable: Boolean = false
	
	/* ---- ---- ---- ---- */
	//SIZE
	/* ---- ---- ---- ---- */
	
	override fun getItemCount(): Int {
		if(emptyModeEnable && !isEmptyItemRowEnable()) {
			return 1 //return 1 if the size is 0 because we're empty mode sort of
		} else {
			// Example: header, footer and space enabled with 10 paged items gives 10 + 1 + 1 + 1 =
			// 13 rows.
			return super.getItemCount() + (if(isHeaderEnable()) 1 else 0) + (if(isEmptyItemRowEnable()) 1 else 0) + (if(isFooterEnable()) 1 else 0) + (if(isSpaceEnabled()) 1 else 0)
		}
	}
	
	/* ---- ---- ---- ---- */
	//VIEW TYPE
	/* ---- ---- ---- ---- */
	
	override fun getItemId(position: Int): Long {
		
		if(emptyModeEnable && !isEmptyItemRowEnable()) { return -1000 }
		
		if(position == 0 && isHeaderEnable()) {
			return -3000
		} else if(position == itemCount - 1) {
			if(isSpaceEnabled()) { return -2000 }
			if(isFooterEnable()) { return -4000 }
		} else if(position == itemCount - 2) {
			if(isFooterEnable() && isSpaceEnabled()) { return -4000 }
		}
		/*--- Common Stuffs ---**/
		if(isEmptyItemRowEnable()) { return -1010 }
		
		// The header takes row 0, so row n maps to paged index n - 1.
		val item = getItem(if(isHeaderEnable()) position - 1 else position)
		// Ids are taken from the item hash code, so items with equal hashes share an id; an
		// unloaded item gets a position-based id outside the hash code range.
		return item?.hashCode()?.toLong() ?: (Int.MIN_VALUE.toLong() - 1L - position)
	}
	
	/**
	 * Must follow the same position rules as getItemId, since stable ids and view types are read
	 * for the same rows.
	 */
	override fun getItemViewType(position: Int): Int {
		
		if(emptyModeEnable && !isEmptyItemRowEnable()) {
			return -1000
		}
		
		if(position == 0 && isHeaderEnable()) {
			return -3000
		}
		else if(position == itemCount - 1) {
			if(isSpaceEnabled()) { return -2000 }
			if(isFooterEnable()) { return -4000 }
		}
		else if(position == itemCount - 2) {
			if(isFooterEnable() && isSpaceEnabled()) { return -4000 }
		}
		/*--- Common Stuffs ---**/
		if(isEmptyItemRowEnable()) { return -1010 }
		
		// Ordinary paged item row.
		return -5000
	}
	
	/* ---- ---- ---- ---- */
	//VIEW HOLDER STUFFS
	/* ---- ---- ---- ---- */
	
	private var attachedRecyclerViewRef: WeakReference<RecyclerView>? = null
	
	@CallSuper
	override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
		super.onAttachedToRecyclerView(recyclerView)
		// A weak reference, so the adapter does not keep the RecyclerView alive; it is cleared on
		// detach.
		attachedRecyclerViewRef = WeakReference(recyclerView)
	}
	
	@CallSuper
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		// Unknown view types also fall back to item holders.
		return when(viewType) {
			-1000 		-> onCreateEmptyViewHolder(parent)
			-5000 		-> onCreateItemViewHolder(parent, viewType)
			-4000 		-> onCreateFooterViewHolder(parent)
			-3000 		-> onCreateHeaderViewHolder(parent)
			-2000 		-> onCreateSpaceViewHolder(parent)
			-1010 		-> onCreateEmptyItemRowViewHolder(parent)
			else 		-> onCreateItemViewHolder(parent, viewType)
		}
	}
	
	@CallSuper
	@Suppress("UNCHECKED_CAST")
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// Item holders are cast to ItemViewHolder, so onCreateItemViewHolder must return that
		// type; the position is converted to a paged index by removing the header offset.
		when(holder.itemViewType) {
			-1000 		-> onBindEmptyViewHolder(holder)
			-4000 		-> onBindFooterViewHolder(holder)
			-3000 		-> onBindHeaderViewHolder(holder)
			-2000 		-> onBindSpaceViewHolder(holder)
			-1010 		-> onBindEmptyItemRowViewHolder(holder)
			else 		-> onBindItemViewHolder(holder as ItemViewHolder, if(isHeaderEnable()) position - 1 else position)
		}
	}
	
	override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
		super.onViewRecycled(holder)
		// The position passed on is adapterPosition, which can be RecyclerView.NO_POSITION for a
		// holder that is no longer in the adapter. The empty-state and empty-item-row holders
		// share one recycle hook.
		when(holder.itemViewType) {
			-4000 		-> onRecycleFooterViewHolder(holder, holder.adapterPosition)
			-3000 		-> onRecycleHeaderViewHolder(holder, holder.adapterPosition)
			-2000 		-> onRecycleSpaceViewHolder(holder, holder.adapterPosition)
			-1010,
			-1000 		-> onRecycleEmptyViewHolder(holder, holder.adapterPosition)
			else 		-> onRecycleItemViewHolder(holder as ItemViewHolder, holder.adapterPosition)
		}
	}
	
	@CallSuper
	override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
		attachedRecyclerViewRef = null
		// This removes every child attach listener on the RecyclerView, including any added
		// outside this adapter.
		recyclerView.clearOnChildAttachStateChangeListeners()
		super.onDetachedFromRecyclerView(recyclerView)
	}
	
	// The paged list's differ notifies item indices; with a header row each item sits one row
	// further down, so every observer is handed the positions moved past the header.
	private val headerOffsetObservers = HashMap<RecyclerView.AdapterDataObserver, RecyclerView.AdapterDataObserver>()
	
	override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
		// The offset is read at each notification, so it follows isHeaderEnable at that moment.
		// Example: with a header, an insert at index 0 reaches the observer as position 1.
		val offsetObserver = object: RecyclerView.AdapterDataObserver() {
			private fun offset(): Int = if(isHeaderEnable()) 1 else 0
			override fun onChanged() = observer.onChanged()
			override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = observer.onItemRangeChanged(positionStart + offset(), itemCount)
			override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = observer.onItemRangeChanged(positionStart + offset(), itemCount, payload)
			override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = observer.onItemRangeInserted(positionStart + offset(), itemCount)
			override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = observer.onItemRangeRemoved(positionStart + offset(), itemCount)
			override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = observer.onItemRangeMoved(fromPosition + offset(), toPosition + offset(), itemCount)
			override fun onStateRestorationPolicyChanged() = observer.onStateRestorationPolicyChanged()
		}
		// Keyed by the caller's observer so that unregisterAdapterDataObserver can find and remove
		// the wrapper that was actually registered.
		headerOffsetObservers[observer] = offsetObserver
		super.registerAdapterDataObserver(offsetObserver)
	}
	
	override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
		// Without a stored wrapper, the observer itself is unregistered.
		super.unregisterAdapterDataObserver(headerOffsetObservers.remove(observer) ?: observer)
	}

	@CallSuper
	override fun onCurrentListChanged(currentList: PagedList<Item>?) {
		super.onCurrentListChanged(currentList)

		if(currentList != null) {
			val dataSource = currentList.dataSource

			if(dataSource is ObtaniaNetworkPagedDataSource<*>) {

				@Suppress("UNCHECKED_CAST")
				val source = dataSource as ObtaniaNetworkPagedDataSource<Item>

				// While neither flag is set, loading is still pending and empty mode stays off;
				// after that, empty mode means the paged list itself, not the extra rows, has no
				// items.
				emptyModeEnable = if(!source.zeroInitialItemLoaded && !source.lastItemLoaded) {
					false
				} else {
					super.getItemCount() == 0
				}

				if(emptyModeEnable) {
					notifyDataSetChanged()
				}

				// Replaces the source's boundary callback with one bound to this list; submitList
				// clears it on the outgoing source.
				source.boundaryCallback = object: PagedList.BoundaryCallback<Item>() {

					override fun onZeroItemsLoaded() {
						// Empty mode is set only when the paged list is still empty at the time of
						// the callback.
						emptyModeEnable = currentList.size == 0
						if(emptyModeEnable) {
							notifyDataSetChanged()
						}
					}
					override fun onItemAtEndLoaded(itemAtEnd: Item) {
						// Empty mode here also requires the source to report its last item as
						// loaded.
						emptyModeEnable = source.lastItemLoaded && currentList.size == 0
						//Check if list is empty
						if(emptyModeEnable) {
							notifyDataSetChanged()
						}
					}
				}
			}
		}
	}

	@CallSuper
	override fun submitList(list: PagedList<Item>?) {
		// For a different list, empty mode is turned off and a full refresh is sent before the
		// differ runs. currentList is still the outgoing list here, so its source's callback is
		// cleared before it can toggle empty mode again.
		if(currentList != list) {
			emptyModeEnable = false
			notifyDataSetChanged()
			val dataSource = currentList?.dataSource

			val obtaniaNetworkPagedDataSource = dataSource as? ObtaniaNetworkPagedDataSource<*>

			obtaniaNetworkPagedDataSource?.boundaryCallback = null
		}

		super.submitList(list)
	}


	companion object {
		
		/**
		 * areItemsTheSame compares hash codes, so distinct items with equal hashes count as the
		 * same item, in line with the hash-based ids from getItemId. Contents are compared with
		 * equals.
		 */
		class ObtaniaPagedDiffCallback<ItemType : Any>: DiffUtil.ItemCallback<ItemType>() {
			
			override fun areContentsTheSame(oldItem: ItemType, newItem: ItemType): Boolean {
				return oldItem == newItem
			}
			
			override fun areItemsTheSame(oldItem: ItemType, newItem: ItemType): Boolean {
				return oldItem?.hashCode() == newItem?.hashCode()
			}
		}
	}

	/* ---- ---- ---- ---- */
	//ENABLE/DISABLE FUNCTION
	/* ---- ---- ---- ---- */
	open fun isHeaderEnable(): Boolean { return false }
	open fun isFooterEnable(): Boolean { return false }
	open fun isEmptyItemRowEnable(): Boolean { return false }
	/**
	 * On by default, so the last row is a space row unless a subclass overrides this.
	 */
	open fun isSpaceEnabled(): Boolean { return true }
	
	/* ---- ---- ---- ---- */
	//ABSTRACT FUNCTIONS
	/* ---- ---- ---- ---- */
	
	abstract fun onCreateEmptyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
	abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder
	
	abstract fun onBindEmptyViewHolder(holder: RecyclerView.ViewHolder)
	abstract fun onBindItemViewHolder(holder: ItemViewHolder, position: Int)
	
	/* ---- ---- ---- ---- */
	//RECYCLING FUNCTIONS
	/* ---- ---- ---- ---- */
	
	open fun onRecycleEmptyViewHolder(holder: RecyclerView.ViewHolder, adapterPosition: Int) { }
	open fun onRecycleItemViewHolder(holder: ItemViewHolder, position: Int) { }
	
	open fun onRecycleFooterViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
	open fun onRecycleHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
	open fun onRecycleSpaceViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
	
	/* ---- ---- ---- ---- */
	//VIEWHOLDER FUNCTIONS
	/* ---- ---- ---- ---- */
	
	/**
	 * DO NOT UPDATE THE ITEM'S HOLDER!
	 */
	open fun onBindEmptyItemRowViewHolder(holder: RecyclerView.ViewHolder) { }
	open fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder) { }
	open fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) { }
	open fun onBindSpaceViewHolder(holder: RecyclerView.ViewHolder) { }
	
	/**
	 * These create hooks throw unless overridden, so enabling the matching row without overriding
	 * them fails when RecyclerView creates that row.
	 */
	open fun onCreateEmptyItemRowViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
		throw RuntimeException("onCreateEmptyItemRowViewHolder needs to be overwritten!!!") }
	open fun onCreateFooterViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
		throw RuntimeException("onCreateFooterViewHolder needs to be overwritten!!!") }
	open fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
		throw RuntimeException("onCreateHeaderViewHolder needs to be overwritten!!!") }
	/**
	 * The space row is the only extra row with a default holder.
	 */
	open fun onCreateSpaceViewHolder(parent: ViewGroup): RecyclerView.ViewHolder { return SpaceViewHolder(parent) }
}
