/*
 * Drives the global search grid from one mixed list of Any, where each element's runtime type
 * picks its row. An Int is itself the view type (1 loading, 2 spacer) and a TextRowData is a text
 * row. An ArrayList of channels or sets becomes a nested horizontal list, and a lone Obtania or
 * Channel becomes a single cell. Each show/set method builds a fresh list for
 * ListAdapter.submitList to diff, and onObtaniaIdTapped and searchString forward to the fragment
 * only while its weak reference still resolves.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.globalsearch

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.smartpaging.DefaultLoadingViewHolder
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.models.data.GlobalSearchResults
import com.obtania.obtania.models.realm.AppConfig
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.ui.extensions.getAppConfig
import java.lang.ref.WeakReference

class GlobalSearchAdapter(globalSearchFragment: GlobalSearchFragment)
    : ListAdapter<Any, RecyclerView.ViewHolder>(
        GlobalSearchDiffCallback) {

    private val globalSearchFragmentWeakReference = WeakReference(globalSearchFragment)
    /**
     * Cached channels listed under the empty-search view; while this is null, addChannelsToList
     * adds nothing.
     */
    private var realmChannels: List<Channel>? = null

    /**
     * Adds a header and then each channel as its own element, so channels here render as single
     * rows (view type 6), not as a nested list.
     */
    private fun addChannelsToList(list: ArrayList<Any>) {
        realmChannels?.let { channels ->
            list.add(TextRowData(
                ResourceManager.getResourceString(R.string.Fandoms))
                .setTypeface(203)
                .setTextViewGravity(Gravity.START))

            // Add channels for display
            list.addAll(channels)
        }
    }

    /**
     * Adds one tappable, indented row per configured trending term; comparing sizes before and
     * after detects a missing or empty config list.
     */
    private fun addTrendingSearchesToList(@NonNull list : ArrayList<Any>) {
        val beforeSize = list.size
        val offset = 32f.dpToPxInt()

        val searchTerms = AppConfig.getAppConfig().trendingSearchTerms
        for (searchTerm in searchTerms.orEmpty()) {
            list.add(TextRowData(searchTerm)
                .setTappable()
                .setTextViewGravity(Gravity.START)
                .setTextStartMargin(offset))
        }

        val afterSize = list.size
        // With no configured terms, three built-in terms are added, so the trending section is
        // never empty.
        if (beforeSize == afterSize) {
            list.add(TextRowData("Pumpkins")
                .setTappable()
                .setTextViewGravity(Gravity.START)
                .setTextStartMargin(offset))
            list.add(TextRowData("Unicorn")
                .setTappable()
                .setTextViewGravity(Gravity.START)
                .setTextStartMargin(offset))
            list.add(TextRowData("Happy")
                .setTappable()
                .setTextViewGravity(Gravity.START)
                .setTextStartMargin(offset))
        }
    }

    /**
     * Compares the exact runtime class, so a subclass instance of clazz yields null; out-of-range
     * positions also yield null.
     */
    private fun <T> getItemAtPosition(position: Int, clazz: Class<T>): T? {
        if (position >= 0 && position < itemCount) {
            val item = getItem(position)
            return if (item.javaClass != clazz) {
                null
            } else clazz.cast(item)
        }
        return null
    }

    override fun getItemViewType(position: Int): Int {
        // Returns -1 for positions outside the list; onCreateViewHolder maps -1, like any other
        // unknown type, to a text row.
        if (position < 0 || position >= itemCount) {
            Log.d("WTF", "HOW!? HOW!? HOW!?")
            return -1
        }

        val item = getItem(position)

        return when {
            // Int markers carry their view type directly: showLoadingView adds 1, and setData
            // appends 2 as a trailing spacer.
            item is Int -> {
                item
            }
            item is TextRowData -> {
                0
            }
            // item[0] needs a non-empty list; setData adds channel and set lists only when they
            // are non-empty.
            item is ArrayList<*> && item[0] is Channel -> {
                3
            }
            item is ArrayList<*> && item[0] is ObtaniaSet -> {
                4
            }
            item is Obtania -> {
                5
            }
            item is Channel -> {
                6
            }
            else -> {
                -1
            }
        }
    }

    fun getObtaniaAtPosition(position : Int) : Obtania? {
        return getItemAtPosition(position, Obtania::class.java)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // Obtania items take a single column; every other row spans the full grid width.
        val layoutManager = recyclerView.layoutManager as GridLayoutManager
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With a spanCount of 3, for example, each Obtania cell takes 1 span so three sit side
            // by side, while headers, nested lists and spacers take all 3.
            override fun getSpanSize(position: Int): Int = if (getItemViewType(position) == 5) 1 else layoutManager.spanCount
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DefaultLoadingViewHolder) {
            holder.onBind(
                R.color.barColorExplore.asColor(),
                R.color.darkTextColor.asColor(),
                R.string.Searching_Obtania.asString())
        } else if (holder is TextRowViewHolder) {
            holder.onBind(getItem(position) as TextRowData)
        } else if (holder is ChannelListRowViewHolder) {
            // This cast is unchecked; type 3 is chosen only when the first element is a Channel,
            // and the other elements are assumed to match it.
            holder.onBind(getItem(position) as ArrayList<Channel>)
        } else if (holder is ObtaniaSetListRowViewHolder) {
            holder.onBind(getItem(position) as ArrayList<ObtaniaSet>)
        } else if (holder is ObtaniaViewHolder) {
            holder.onBind(getItem(position) as Obtania)
        } else if (holder is IndividualChannelViewHolder) {
            holder.onBind(getItem(position) as Channel)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> TextRowViewHolder(parent, this)
            1 -> DefaultLoadingViewHolder.newInstance(parent)
            2 -> SpaceRowViewHolder(parent)
            3 -> ChannelListRowViewHolder(parent, this)
            4 -> ObtaniaSetListRowViewHolder(parent, this)
            5 -> ObtaniaViewHolder(parent, this)
            6 -> IndividualChannelViewHolder(parent, WeakReference(this))
            else -> TextRowViewHolder(parent, this)
        }
    }

    fun onObtaniaIdTapped(obtania: Obtania) {
        val globalSearchFragment = globalSearchFragmentWeakReference.get()
        if (globalSearchFragment != null) {
            globalSearchFragment.hideSoftKeyboard()
            val context = globalSearchFragment.requireContext()
            ItemDetailsActivity.startMe(context, obtania.id)
        }
    }

    fun searchString(searchString : String) {
        val globalSearchFragment = globalSearchFragmentWeakReference.get()
        if (globalSearchFragment != null) {
            globalSearchFragment.setSearchString(searchString)
        }
    }

    fun setChannelsFromRealm(channels: List<Channel>) {
        realmChannels = channels
    }

    /**
     * Builds rows in a fixed order: the nested channel list, the nested set list, then an Items
     * header followed by individual items; null collections count as empty. Example: 2 channels, 0
     * sets and 5 items give [channel list, header, 5 items, 2], which is 8 rows.
     */
    fun setData(globalSearchResults: GlobalSearchResults) {
        val list = ArrayList<Any>()

        val channels = globalSearchResults.channels ?: ArrayList<Channel>()
        if (channels.isNotEmpty()) {
            list.add(channels)
        }

        val obtaniaSets = globalSearchResults.obtaniaSets ?: ArrayList<ObtaniaSet>()
        if (obtaniaSets.isNotEmpty()) {
            list.add(obtaniaSets)
        }

        val quidds = globalSearchResults.quidds ?: ArrayList<Obtania>()
        if (quidds.isNotEmpty()) {
            list.add(TextRowData(
                ResourceManager.getResourceString(R.string.Items))
                .setTypeface(Typeface.NORMAL)
                .setTextViewGravity(Gravity.START))
            list.addAll(quidds)
        }

        // If every section is empty, the no-results view is submitted instead; otherwise the Int 2
        // adds a spacer row at the end.
        if (list.isEmpty()) {
            showEmptyResultsView()
        } else {
            list.add(2)
            super.submitList(list)
        }
    }

    /**
     * Shows a no-match message, a Trending header and the trending terms; unlike
     * showEmptySearchView, it leaves out the cached channels.
     */
    fun showEmptyResultsView() {
        val list = ArrayList<Any>()

        list.add(TextRowData(
            ResourceManager.getResourceString(R.string.No_fandoms_sets_or_items_match_your_query))
            .setTypeface(203)
            .setTextViewGravity(Gravity.START))

        list.add(TextRowData(ResourceManager.getResourceString(R.string.Trending))
            .setTypeface(200)
            .setTextViewGravity(Gravity.START))

        addTrendingSearchesToList(list)


        super.submitList(list)
    }

    /**
     * Trending terms come first, then any cached channels supplied through setChannelsFromRealm.
     */
    fun showEmptySearchView() {
        val list = ArrayList<Any>()

        list.add(TextRowData(
            ResourceManager.getResourceString(R.string.Trending))
            .setTypeface(203)
            .setTextViewGravity(Gravity.START))

        addTrendingSearchesToList(list)
        addChannelsToList(list)

        super.submitList(list)
    }

    /**
     * A single Int 1 turns the whole list into one DefaultLoadingViewHolder row.
     */
    fun showLoadingView() {
        val list = ArrayList<Any>()
        list.add(1)
        super.submitList(list)
    }


    companion object {
        private val GlobalSearchDiffCallback: DiffUtil.ItemCallback<Any> = object : DiffUtil.ItemCallback<Any>() {
            // Identity is class plus hash code, so a rebuilt row with a matching hashCode counts
            // as the same item and is rebound only if equals reports a difference.
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem.javaClass == newItem.javaClass && oldItem.hashCode() == newItem.hashCode()

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean =  oldItem == newItem
        }
    }
}
