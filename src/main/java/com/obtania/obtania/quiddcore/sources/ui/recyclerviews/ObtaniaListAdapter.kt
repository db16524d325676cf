/*
 * Base RecyclerView adapter that wraps each submitted item, passes the wrapped list to
 * ObtaniaListDiffer and maps sentinel objects to placeholder rows. Subclasses supply item view
 * types, holders and binding. onCreateViewHolder and onBindViewHolder send reserved types to the
 * placeholder hooks and everything else to the abstract methods. submitList and immediatelySet
 * pick what a null or empty list shows from the two enable flags and hasLoadedData. The diff
 * callback matches rows by the hash code saved at wrap time and compares contents with a
 * Realm-aware equality.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.viewholders.ScreenLoadingViewHolder
import com.obtania.obtania.classes.viewcontrollers.explore.globalsearch.SpaceRowViewHolder
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.inflate
import io.realm.RealmObject

/**
 * Adapter whose list holds wrapped items diffed by ObtaniaListDiffer, plus optional loading, empty
 * and spacer rows that map to reserved view types -1001, -1000 and -1002.
 */
abstract class ObtaniaListAdapter<Item, ViewHolder : RecyclerView.ViewHolder>(
    private val emptyModeEnable: Boolean = false,
    private val initialLoadingEnable: Boolean = false,
    private val initialLoadingText: String = R.string.Loading.asString(),
    val initialLoadingTextColor: Int = R.color.darkTextColor.asColor(),
    val initialLoadingProgressBarColor: Int = R.color.darkPurple.asColor()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set by the first empty submitList while loading is enabled, or by hasLoadedData(). After
     * that, an empty list no longer shows the loading row. immediatelySet neither reads nor
     * changes it.
     */
    private var hasLoadedData = false

    private fun createCleanList(list: List<Any>): List<ObtaniaItemWrapper> =
        list.map { ObtaniaItemWrapper(it) }

    @Suppress("UNCHECKED_CAST")
    val currentList: List<Any> @JvmName("currentListValue") get() = getCurrentList()
    fun getCurrentList(): List<Any> = helper.currentList.map { it.item }

    @Suppress("UNCHECKED_CAST")
    open fun getItem(position: Int): Any = (helper.currentList[position] as ObtaniaItemWrapper).item
    override fun getItemCount(): Int = helper.currentList.size

    override fun getItemViewType(position: Int): Int {
        // EMPTY_SPACE is public, so a subclass gets a spacer row by putting that exact object into
        // a submitted list.
        return when (val item = getItem(position)) {
            INITIAL_LOADING_VIEW -> -1001
            EMPTY_VIEW -> -1000
            EMPTY_SPACE -> -1002
            else -> onGetItemViewType(position)
        }
    }

    fun hasLoadedData() {
        hasLoadedData = true
    }

    /**
     * Use this to set values immediately. Will not process list changes from old to new. Helpful when a RecyclerView is being initialized
     */
    @Suppress("UNCHECKED_CAST")
    fun immediatelySet(list: List<Any>?) {
        // Example: with initialLoadingEnable false and emptyModeEnable true, an empty list shows
        // the single empty row at once, with no diff.
        if (list == null || list.isEmpty()) {
            if (initialLoadingEnable) {
                helper.immediatelySetList(INITIAL_LOADING_VIEW_LIST)
            } else if (emptyModeEnable) {
                helper.immediatelySetList(EMPTY_VIEW_LIST)
            } else {
                helper.submitList(null)
            }
        } else {
            helper.immediatelySetList(createCleanList(list))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            -1001 -> {
                onBindInitialLoadingViewHolder(holder)
            }
            -1000 -> {
                onBindEmptyViewHolder(holder)
            }
            -1002 -> {
                onBindEmptySpaceViewHolder(holder)
            }
            else -> {
                // These are unchecked casts: for every non-reserved view type,
                // onCreateItemViewHolder must return the ViewHolder type and the list must hold
                // Item values.
                onBindItemViewHolder(holder as ViewHolder, position, getItem(position) as Item)
            }
        }
    }

    abstract fun onBindItemViewHolder(holder: ViewHolder, position: Int, item: Item)
    abstract fun onGetItemViewType(position: Int): Int

    open fun onBindInitialLoadingViewHolder(holder: RecyclerView.ViewHolder) {}
    open fun onBindEmptyViewHolder(holder: RecyclerView.ViewHolder) {}
    open fun onBindEmptySpaceViewHolder(holder: RecyclerView.ViewHolder) {}

    abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder

    open fun onCreateEmptySpaceViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        SpaceRowViewHolder(parent)

    open fun onCreateEmptyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // A subclass that enables emptyModeEnable must override this, since creating an empty row
        // here throws.
        throw RuntimeException("Need to override onCreateEmptyViewHolder()")
    }

    open fun onCreateInitialLoadingViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ScreenLoadingViewHolder(R.layout.item_screen_loading.inflate(parent), initialLoadingTextColor, initialLoadingProgressBarColor, initialLoadingText)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            -1001 -> {
                onCreateInitialLoadingViewHolder(parent)
            }
            -1000 -> {
                onCreateEmptyViewHolder(parent)
            }
            -1002 -> {
                onCreateEmptySpaceViewHolder(parent)
            }
            else -> {
                onCreateItemViewHolder(parent, viewType)
            }
        }
    }

    fun resetHasLoadedData() {
        hasLoadedData = false
    }

    companion object {
        private val EMPTY_VIEW = Any()
        private val INITIAL_LOADING_VIEW = Any()
        val EMPTY_SPACE = Any()

        private val EMPTY_VIEW_LIST = listOf(ObtaniaItemWrapper(EMPTY_VIEW))
        private val INITIAL_LOADING_VIEW_LIST = listOf(ObtaniaItemWrapper(INITIAL_LOADING_VIEW))

        class ObtaniaDiffCallback : DiffUtil.ItemCallback<ObtaniaItemWrapper>() {

            // Rows match by the hash code stored when they were wrapped. EMPTY_SPACE never
            // matches, so spacer rows are never paired across the old and new lists.
            override fun areItemsTheSame(oldItem: ObtaniaItemWrapper, newItem: ObtaniaItemWrapper): Boolean =
                oldItem.item != EMPTY_SPACE && newItem.item != EMPTY_SPACE && oldItem.itemHashCode == newItem.itemHashCode
            override fun areContentsTheSame(oldItem: ObtaniaItemWrapper, newItem: ObtaniaItemWrapper): Boolean =
                oldItem.equals(newItem)

            override fun getChangePayload(oldItem: ObtaniaItemWrapper, newItem: ObtaniaItemWrapper): Any? =
                if (oldItem.item is ItemPayloadGenerator) oldItem.item.getChangePayload(newItem.item) else super.getChangePayload(oldItem, newItem)
        }

        /**
         * Old wrappers keep the hash taken when they were submitted, while new wrappers hash
         * afresh. An item mutated in place between submits is therefore seen as a different item.
         */
        data class ObtaniaItemWrapper(val item: Any, val itemHashCode: Int = item.hashCode()) {
            fun equals(other: ObtaniaItemWrapper): Boolean {
                // Managed Realm objects always compare unequal, so their rows are rebound on each
                // diff; an equals that throws also counts as changed.
                if (item is RealmObject && item.isManaged) return false
                if (other.item is RealmObject && other.item.isManaged) return false

                return try {
                    item == other.item
                } catch (e: Exception) {
                    false
                }
            }
        }

        interface ItemPayloadGenerator {
            fun getChangePayload(newItem: Any): Any?
        }
    }

    /**
     * This must stay above the init block, because Kotlin runs property initializers and init
     * blocks top to bottom and init uses helper.
     */
    private val helper = ObtaniaListDiffer(this, ObtaniaDiffCallback())

    init {
        // Shows the loading row from construction onward. hasLoadedData stays false, so the first
        // empty submitList keeps that row.
        if (initialLoadingEnable) {
            helper.immediatelySetList(INITIAL_LOADING_VIEW_LIST)
        }
    }

    open fun submitList(list: List<Any>?) {
        if (list == null || list.isEmpty()) {
            // Example with both flags on: the first empty submit shows the loading row and sets
            // the flag, and the second shows the empty row. resetHasLoadedData brings the loading
            // row back for the next empty submit.
            if (initialLoadingEnable && !hasLoadedData) {
                hasLoadedData = true
                helper.submitList(INITIAL_LOADING_VIEW_LIST)
            } else if (emptyModeEnable) {
                helper.submitList(EMPTY_VIEW_LIST)
            } else {
                helper.submitList(null)
            }
        } else {
            helper.submitList(createCleanList(list))
        }
    }
}
