/*
 * Turns paged-resource updates into a list of page items plus three sentinel rows (a loading
 * footer, a network error and a searching row), and routes each row to its own view holder. Data
 * comes in through updateItems, onFailGetItems and onSearchQueryChanged, which all call the
 * parent's submitList directly; the public submitList always throws. Sentinels get negative view
 * types, and page items use the ordinal of their page type, which onCreateItemViewHolder maps back
 * to the enum. Every getItem call, including the one made when looking up view types, also calls
 * loadAround on the stored resource.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartPageItem
import com.obtania.obtania.classes.components.resourcedata.ObtaniaPagedResource
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders.ObtaniaBaseSearchingViewHolder
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders.ObtaniaEmptyViewViewHolder

/**
 * The constructor defaults take the loading text and colors from ResourceManager and pass them to
 * the parent with initialLoadingEnable fixed to true.
 */
abstract class ObtaniaSmartPagingAdapter(
        initialLoadingText: String = ResourceManager.getResourceString(R.string.Loading),
        initialLoadingTextColor: Int = ResourceManager.getResourceColor(R.color.darkTextColor),
        initialLoadingProgressBarColor: Int = ResourceManager.getResourceColor(R.color.darkPurple)
                                      ) : ObtaniaListAdapter<Any, RecyclerView.ViewHolder>(
        initialLoadingEnable = true,
        initialLoadingText = initialLoadingText,
        initialLoadingTextColor = initialLoadingTextColor,
        initialLoadingProgressBarColor = initialLoadingProgressBarColor
                                                                                        ) {

    /**
     * Holds the last resource given to updateItems, even a null one, so that getItem can call
     * loadAround on it.
     */
    private var pagingResource: ObtaniaPagedResource? = null

    /**
     * A null list returns null without calling hasLoadedData. Otherwise the items are copied, and
     * a loading row is added when the last page is not yet found. For example, three items with
     * lastPageFound false give four rows, and the last of these gets view type -9000.
     */
    private fun buildList(list: List<ObtaniaSmartPageItem>?, lastPageFound: Boolean): List<Any>? {
        val nonNullList = list ?: return null
        hasLoadedData()
        val allItems = if (lastPageFound) {
            nonNullList.toList()
        } else {
            val mutable = ArrayList<Any>()
            mutable.addAll(nonNullList)
            mutable.add(LOADING_ITEM)
            mutable
        }

        return allItems
    }

    /**
     * Uses the Searching text but keeps the initial loading colors; the cast holds because this
     * type's holder comes from onCreateLoadingSearchViewHolder.
     */
    private fun onBindLoadingSearchViewHolder(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as ObtaniaBaseSearchingViewHolder
        viewHolder.onBind(
                color = initialLoadingProgressBarColor,
                textColor = initialLoadingTextColor,
                text = ResourceManager.getResourceString(R.string.Searching)
                         )
    }

    private fun onCreateLoadingSearchViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ObtaniaBaseSearchingViewHolder.newInstance(parent)
    }

    /**
     * item is null whenever the row is not an ObtaniaSmartPageItem, since the caller casts with
     * as?.
     */
    abstract fun onBindPageItem(holder: RecyclerView.ViewHolder, position: Int, item: ObtaniaSmartPageItem?)

    /**
     * type is the enum entry whose ordinal equals the view type.
     */
    abstract fun onCreatePageItemViewHolder(parent: ViewGroup, type: Enums.ObtaniaSmartPageType) : RecyclerView.ViewHolder

    /**
     * Because onGetItemViewType also reads rows through this method, a view-type lookup triggers
     * loadAround too.
     */
    override fun getItem(position: Int): Any {
        pagingResource?.loadAround(position)

        return super.getItem(position)
    }

    override fun onBindInitialLoadingViewHolder(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as ObtaniaBaseSearchingViewHolder
        viewHolder.onBind(
                color = initialLoadingProgressBarColor,
                textColor = initialLoadingTextColor,
                text = ResourceManager.getResourceString(R.string.Loading)
                         )
    }

    /**
     * Loading-footer holders are left unbound and keep whatever state they were created with.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any) {
        when (holder.itemViewType) {
            VIEW_TYPE_LOADING_ITEM -> {
            }
            VIEW_TYPE_NETWORK_ERROR_ITEM -> {
                onBindNetworkErrorViewHolder(holder)
            }
            VIEW_TYPE_LOADING_SEARCH_ITEM -> {
                onBindLoadingSearchViewHolder(holder)
            }
            else -> {
                onBindPageItem(
                        holder = holder,
                        position = position,
                        item = item as? ObtaniaSmartPageItem
                              )
            }
        }
    }

    /**
     * Open, so subclasses can replace the fixed error text; the default shows no button and has no
     * click action.
     */
    open fun onBindNetworkErrorViewHolder(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as ObtaniaEmptyViewViewHolder
        viewHolder.onBind(
                title = "An error has occurred",
                description = "Please try again later",
                buttonText = null,
                clickListener = null
                         )
    }

    override fun onCreateInitialLoadingViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ObtaniaBaseSearchingViewHolder.newInstance(parent)
    }

    /**
     * The loading footer reuses the initial loading holder. Any other view type is treated as an
     * ordinal index into values(), so a type outside that range throws.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_LOADING_ITEM -> {
                onCreateInitialLoadingViewHolder(parent)
            }
            VIEW_TYPE_NETWORK_ERROR_ITEM -> {
                onCreateNetworkErrorViewHolder(parent)
            }
            VIEW_TYPE_LOADING_SEARCH_ITEM -> {
                onCreateLoadingSearchViewHolder(parent)
            }
            else -> {
                onCreatePageItemViewHolder(
                        parent = parent,
                        type = Enums.ObtaniaSmartPageType.values()[viewType]
                                          )
            }
        }
    }

    open fun onCreateNetworkErrorViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ObtaniaEmptyViewViewHolder.newInstance(parent)
    }

    /**
     * Replaces the whole list with one error row. It goes through super because this class's
     * submitList throws.
     */
    fun onFailGetItems() {
        val errorItem = ArrayList<Any>()
        errorItem.add(NETWORK_ERROR_ITEM)

        super.submitList(errorItem)
    }

    /**
     * Page-type ordinals start at 0, so they cannot collide with the negative sentinel types.
     */
    override fun onGetItemViewType(position: Int): Int {
        // Sentinels are matched by identity against the private Any instances. Any other item must
        // be a ObtaniaSmartPageItem or the cast throws.
        return when (val item = getItem(position)) {
            LOADING_ITEM -> {
                VIEW_TYPE_LOADING_ITEM
            }
            NETWORK_ERROR_ITEM -> {
                VIEW_TYPE_NETWORK_ERROR_ITEM
            }
            LOADING_SEARCH_ITEM -> {
                VIEW_TYPE_LOADING_SEARCH_ITEM
            }
            else -> {
                (item as ObtaniaSmartPageItem).pageType.ordinal
            }
        }
    }

    /**
     * Replaces the whole list with a single searching row until the next updateItems delivers
     * data.
     */
    fun onSearchQueryChanged() {
        val searchingItem = ArrayList<Any>()
        searchingItem.add(LOADING_SEARCH_ITEM)

        super.submitList(searchingItem)
    }

    /**
     * Every internal update calls super.submitList, so only outside callers reach this throw.
     */
    override fun submitList(list: List<Any>?) {
        throw RuntimeException("Please just attach the observer to this adapter instead of manually calling submitList()")
    }

    /**
     * Statuses other than SUCCESS and ERROR leave the shown list unchanged. An ERROR resource
     * still shows its data, with a loading footer if the last page is not found, and not the error
     * row.
     */
    fun updateItems(pagingResource: ObtaniaPagedResource?) {
        this.pagingResource = pagingResource
        if (pagingResource == null) return

        when (pagingResource.status) {
            Enums.ObtaniaResourceStatus.SUCCESS, Enums.ObtaniaResourceStatus.ERROR -> {
                val items = buildList(
                        list = pagingResource.data,
                        lastPageFound = pagingResource.hasFoundLastPage()
                                     )

                super.submitList(items)
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * These values are negative, which keeps them apart from the enum ordinals used for page
         * items.
         */
        private const val VIEW_TYPE_LOADING_ITEM = -9000
        private const val VIEW_TYPE_NETWORK_ERROR_ITEM = -9001
        private const val VIEW_TYPE_LOADING_SEARCH_ITEM = -9002
        /**
         * Each plain Any instance equals only itself, so no page item can match a sentinel in
         * onGetItemViewType.
         */
        private val LOADING_ITEM = Any()
        private val NETWORK_ERROR_ITEM = Any()
        private val LOADING_SEARCH_ITEM = Any()
    }
}
