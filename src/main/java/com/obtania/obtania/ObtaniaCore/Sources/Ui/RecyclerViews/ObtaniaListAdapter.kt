/*
 * Wraps arbitrary items in ObtaniaItemWrapper and passes them through an ObtaniaListDiffer, which
 * owns the list that the RecyclerView reads through getItemCount and getItem. In the diff, an
 * item's identity is its hash code, taken when it is wrapped. Content equality always fails for
 * managed Realm objects, so those rows are rebound on every diff. Two sentinel objects stand in
 * for a single loading row or a single empty row. getItemViewType maps them to -1001 and -1000,
 * and the create and bind callbacks route those types to the placeholder hooks, leaving every
 * other type to the subclass's abstract methods.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews

import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.obtania.obtania.Classes.ViewControllers.Collection.CollectionViewing.ViewHolders.ScreenLoadingViewHolder
import com.obtania.obtania.ObtaniaApplication
import com.obtania.obtania.ObtaniaCore.Sources.isNullOrEmpty
import com.obtania.obtania.R

import io.realm.RealmObject

/**
 * ObtaniaListAdapter takes advantage of the ObtaniaListDiffer which is compared to RecyclerView.ListAdapter with
 * a few modifications to allow using Realm objects without having to worry about Realm's issues with comparing
 * managed objects.
 *
 * It also supports an Empty View but the ViewHolder needs to be created.
 */
abstract class ObtaniaListAdapter<Item, ViewHolder : RecyclerView.ViewHolder>(
	private val emptyModeEnable : Boolean = false,
	private val initialLoadingEnable : Boolean = false,
	private val initialLoadingText : String = ObtaniaApplication.getResourceString(R.string.Loading),
	private val initialLoadingTextColor : Int = ObtaniaApplication.getResourceColor(R.color.primary_gray),
	private val initialLoadingProgressBarColor : Int = ObtaniaApplication.getResourceColor(R.color.dark_ice_blue)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * The sentinels are plain Any instances, so they equal only themselves and cannot match a real
	 * item in getItemViewType.
	 */
	companion object {
		private val EMPTY_VIEW : Any = Any()
		private val INITIAL_LOADING_VIEW : Any = Any()

		private val EMPTY_VIEW_LIST : List<ObtaniaItemWrapper> = listOf(ObtaniaItemWrapper(EMPTY_VIEW))
		private val INITIAL_LOADING_VIEW_LIST : List<ObtaniaItemWrapper> = listOf(ObtaniaItemWrapper(INITIAL_LOADING_VIEW))

		class ObtaniaDiffCallback : DiffUtil.ItemCallback<ObtaniaItemWrapper>() {
			override fun areItemsTheSame(oldItem : ObtaniaItemWrapper, newItem : ObtaniaItemWrapper) : Boolean {
				// Rows match when their hash codes match, so two distinct items with equal
				// hashCode() are diffed as one row.
				return oldItem.itemHashCode == newItem.itemHashCode
			}

			override fun areContentsTheSame(oldItem : ObtaniaItemWrapper, newItem : ObtaniaItemWrapper) : Boolean {
				// Calls the member equals(ObtaniaItemWrapper), not the data-class equals, so managed
				// Realm objects always count as changed and rebind.
				return oldItem.equals(newItem)
			}
		}

		/**
		 * itemHashCode defaults to item.hashCode(), evaluated once at construction, so later
		 * changes to the item do not alter its diff identity.
		 */
		data class ObtaniaItemWrapper(
			val item : Any,
			val itemHashCode : Int = item.hashCode()
		) {
			// Managed Realm objects are never treated as unchanged.
			fun equals(other : ObtaniaItemWrapper) : Boolean {

				if (item is RealmObject && item.isManaged) {
					return false
				} else if (other.item is RealmObject && other.item.isManaged) {
					return false
				}

				return item == other.item
			}
		}
	}

	private val helper : ObtaniaListDiffer<ObtaniaItemWrapper> = ObtaniaListDiffer(this, ObtaniaDiffCallback())

	init {
		if (initialLoadingEnable) {
			// Sets the single loading row before anything is submitted and sends no adapter
			// notification, so the first getItemCount already returns 1.
			helper.immediatelySetList(INITIAL_LOADING_VIEW_LIST)
		}
	}

	abstract fun onCreateItemViewHolder(parent : ViewGroup, viewType : Int) : ViewHolder
	abstract fun onBindItemViewHolder(holder : ViewHolder, position : Int, item : Item)
	/**
	 * onGetItemViewType must avoid -1000 and -1001, which onCreateViewHolder and onBindViewHolder
	 * reserve for the empty and loading rows.
	 */
	abstract fun onGetItemViewType(position : Int) : Int

	override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : RecyclerView.ViewHolder {
		return when (viewType) {
			// initial loading view type
			-1001 -> {
				onCreateInitialLoadingViewHolder(parent)
			}
			// empty view type
			-1000 -> {
				onCreateEmptyViewHolder(parent)
			}
			else -> {
				@Suppress("UNCHECKED_CAST")
				onCreateItemViewHolder(parent, viewType) as RecyclerView.ViewHolder
			}
		}
	}

	override fun onBindViewHolder(holder : RecyclerView.ViewHolder, position : Int) {
		when (holder.itemViewType) {
			-1001 -> onBindInitialLoadingViewHolder(holder)
			-1000 -> onBindEmptyViewHolder(holder)
			else -> {
				@Suppress("UNCHECKED_CAST")
				onBindItemViewHolder(holder as ViewHolder, position, getItem(position) as Item)
			}

		}
	}

	@Suppress("UNUSED_PARAMETER")
	open fun onCreateEmptyViewHolder(parent : ViewGroup) : RecyclerView.ViewHolder {
		// A subclass that enables empty mode must override this, because submitting an empty list
		// otherwise reaches this throw when the empty row is created.
		throw RuntimeException("Need to override onCreateEmptyViewHolder()")
	}

	@Suppress("UNUSED_PARAMETER")
	open fun onCreateInitialLoadingViewHolder(parent : ViewGroup) : RecyclerView.ViewHolder {
		// Uses the text and colours passed to the constructor, which default to the Loading string
		// and the gray and ice-blue resource colours.
		val layout = LayoutInflater.from(parent.context).inflate(R.layout.viewholder_screen_loading, parent, false)

		return ScreenLoadingViewHolder(
			layout,
			initialLoadingTextColor,
			initialLoadingProgressBarColor,
			initialLoadingText
		)
	}

	@Suppress("UNUSED_PARAMETER")
	open fun onBindEmptyViewHolder(holder : RecyclerView.ViewHolder) {}

	@Suppress("UNUSED_PARAMETER")
	open fun onBindInitialLoadingViewHolder(holder : RecyclerView.ViewHolder) {}

	open fun submitList(list : List<Any>?) {
		// Null and empty input map to the loading row if enabled, else the empty row if enabled,
		// else clear the list.
		if (list.isNullOrEmpty()) {
			if (initialLoadingEnable) {
				helper.submitList(INITIAL_LOADING_VIEW_LIST)
			} else if (emptyModeEnable) {
				helper.submitList(EMPTY_VIEW_LIST)
			} else {
				helper.submitList(null)
			}
		} else {
			helper.submitList(createCleanList(list!!))
		}
	}

	/**
	 * Uses the same mapping as submitList but replaces the list with no background diff or adapter
	 * notification, except in the clearing branch, which goes through the differ's submitList and
	 * reports the removed rows.
	 */
	fun immediatelySet(list : List<Any>?) {
		if (list.isNullOrEmpty()) {
			if (initialLoadingEnable) {
				helper.immediatelySetList(INITIAL_LOADING_VIEW_LIST)
			} else if (emptyModeEnable) {
				helper.immediatelySetList(EMPTY_VIEW_LIST)
			} else {
				helper.submitList(null)
			}
		} else {
			helper.immediatelySetList(createCleanList(list!!))
		}
	}

	private fun createCleanList(list : List<Any>) : List<ObtaniaItemWrapper> {
		val newList : MutableList<ObtaniaItemWrapper> = ArrayList()

		// A default Realm is held open while the items are wrapped and hashed, then closed before
		// the list is returned.
		val realm = ObtaniaApplication.getDefaultRealm()

		//Wrap each of the items for the differ...
		for (item in list) {
			newList.add(ObtaniaItemWrapper(item))
		}
		realm.close()
		return newList
	}

	fun getCurrentList() : List<Any> {
		return helper.getCurrentList().map { it.item }
	}

	fun getItem(position : Int) : Any {
		// For a placeholder row this returns the sentinel object, not an Item.
		return helper.getCurrentList()[position].item
	}

	override fun getItemCount() : Int {
		return helper.getCurrentList().size
	}

	override fun getItemViewType(position : Int) : Int {
		val item = getItem(position)
		return when (item) {
			// when compares with equals, which for the sentinels is identity; for example, the
			// list set in init yields -1001 at position 0.
			INITIAL_LOADING_VIEW -> {
				-1001
			}
			EMPTY_VIEW -> {
				-1000
			}
			else -> {
				onGetItemViewType(position)
			}
		}
	}
}
