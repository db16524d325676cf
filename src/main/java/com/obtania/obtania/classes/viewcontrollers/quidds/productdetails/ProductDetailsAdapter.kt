/*
 * Builds the product details list as one flat sequence of sections, fed by five data sources that
 * the fragment sets separately: the product, its bundles, its set, recent owners and the other
 * items of the set. getItemViewTypeAndLocalPosition turns an adapter position into a row type plus
 * an index inside that row's section, and onBindViewHolder uses that index to read the lists.
 * onAttachedToRecyclerView needs a GridLayoutManager. It makes every row full width except bundle
 * and set-item rows. Each setter replaces its data and redraws the whole list, so the setters can
 * be called in any order.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.productdetails

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.viewholders.SpaceViewHolder
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.classes.viewcontrollers.users.profile.ProfileDividerViewHolder
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.enums.Enums.ObtaniaProductType
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.Rank
import com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton.DefaultBundlePurchaseButtonListener
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.getBackgroundColor
import com.obtania.obtania.ui.extensions.getDimTextColor
import com.obtania.obtania.ui.extensions.getHighlightColor
import com.obtania.obtania.ui.extensions.getTextColor
import java.lang.ref.WeakReference

/**
 * Takes the hosting fragment, which is passed to each bundle row, and the id of the product being
 * shown, which keeps that product out of the same-set list.
 */
class ProductDetailsAdapter(private val productDetailsFragment: ProductDetailsFragment, private val obtaniaId: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), DeselectItemsInterface {
    companion object {
        private const val ITEM_PRODUCT_DETAILS = 1
        private const val ITEM_HEADER_BUY = 2
        private const val ITEM_OBTANIA_BUNDLE = 3
        private const val ITEM_PACK_EMPTY_EMPTY = 4
        private const val ITEM_HEADER_ITEM_DETAILS = 5
        private const val ITEM_OBTANIA_SET = 6
        private const val ITEM_HEADER_RECENT_OWNERS = 7
        private const val ITEM_USER_RECYCLER = 8
        private const val ITEM_HEADER_SET_OTHER_ITEMS = 9
        private const val ITEM_OBTANIA_SET_ITEM = 10
        private const val ITEM_SET_EMPTY = 11
        private const val ITEM_SPACE = 12
        private const val ITEM_DIVIDER = 13
    }

    /**
     * Held weakly so the adapter does not keep a RecyclerView alive after that view is gone.
     */
    private var recyclerViewWeakReference: WeakReference<RecyclerView>? = null
    private var textColorInt: Int = 0
    private var dimTextColorInt: Int = 0
    private var highlightColorInt: Int = 0
    private var backgroundColorInt: Int = 0

    /**
     * Null until setObtania runs. While it is null, the details row is left out and every later
     * section moves up by one position.
     */
    private var obtania: Obtania? = null
    private var obtaniaSet: ObtaniaSet? = null
    private val obtaniaBundleArrayList = ArrayList<ObtaniaBundle>()
    private val obtaniaSetOtherItem = ArrayList<Obtania>()
    private val obtaniaRecentOwnersList = ArrayList<Rank>()

    /**
     * <itemViewType, localPosition>
     */
    private fun getItemViewTypeAndLocalPosition(position: Int): Pair<Int, Int> {
        var realPosition = position

        if (obtania != null) {
            if (realPosition == 0) {
                return Pair(ITEM_PRODUCT_DETAILS, realPosition)
            }
            realPosition -= 1
        }

        if (realPosition == 0) {
            return Pair(ITEM_HEADER_BUY, realPosition)
        }
        realPosition -= 1

        // An empty bundle list still takes one row, the no-packs message, so the buy header always
        // has a row after it.
        if (obtaniaBundleArrayList.isEmpty()) {
            if (realPosition == 0) {
                return Pair(ITEM_PACK_EMPTY_EMPTY, realPosition)
            }
            realPosition -= 1
        } else {
            if (realPosition < obtaniaBundleArrayList.size) {
                return Pair(ITEM_OBTANIA_BUNDLE, realPosition)
            }

            realPosition -= obtaniaBundleArrayList.size
        }

        // The set section and the recent-owner section each take three rows (divider, header,
        // content) or none at all.
        if (obtaniaSet != null) {
            if (realPosition == 0) {
                return Pair(ITEM_DIVIDER, realPosition)
            }
            if (realPosition == 1) {
                return Pair(ITEM_HEADER_ITEM_DETAILS, realPosition)
            }
            if (realPosition == 2) {
                return Pair(ITEM_OBTANIA_SET, realPosition)
            }
            realPosition -= 3
        }

        if (obtaniaRecentOwnersList.isNotEmpty()) {
            if (realPosition == 0) {
                return Pair(ITEM_DIVIDER, realPosition)
            }
            if (realPosition == 1) {
                return Pair(ITEM_HEADER_RECENT_OWNERS, realPosition)
            }
            if (realPosition == 2) {
                return Pair(ITEM_USER_RECYCLER, realPosition)
            }
            realPosition -= 3
        }

        // The same-set section is always present, with its divider and header, even when there are
        // no other items.
        if (realPosition == 0) {
            return Pair(ITEM_DIVIDER, realPosition)
        }
        if (realPosition == 1) {
            return Pair(ITEM_HEADER_SET_OTHER_ITEMS, realPosition)
        }
        realPosition -= 2

        if (obtaniaSetOtherItem.isEmpty()) {
            if (realPosition == 0) {
                return Pair(ITEM_SET_EMPTY, realPosition)
            }
            realPosition -= 1
        } else {
            if (realPosition < obtaniaSetOtherItem.size) {
                return Pair(ITEM_OBTANIA_SET_ITEM, realPosition)
            }
            realPosition -= obtaniaSetOtherItem.size
        }

        // Any position past the last section, whatever its value, resolves to the trailing spacer
        // row.
        return Pair(ITEM_SPACE, realPosition)
    }

    /**
     * Only child views currently attached to the RecyclerView are visited, so bundle holders that
     * are scrolled off or waiting in the recycle pool are not touched.
     */
    override fun deselectAll() {
        recyclerViewWeakReference?.get()?.let { recyclerView ->
            //Deselect
            (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) }
                    .map { recyclerView.getChildViewHolder(it) }
                    .filterIsInstance<ObtaniaBundleViewHolder>()
                    .forEach { obtaniaBundleViewHolder ->
                        obtaniaBundleViewHolder.deselectBuyButton()
                    }
        }
    }

    /**
     * Adds up section sizes in the same order the mapping walks them. The RecyclerView asks for
     * types only below this total, and any counted position past the last section resolves to a
     * spacer row.
     */
    override fun getItemCount(): Int {
        var listSize = 0

        if (obtania != null) {
            listSize += 1
        }

        listSize += 1
        listSize += 1

        listSize += if (obtaniaBundleArrayList.isEmpty()) {
            2
        } else {
            1 + obtaniaBundleArrayList.size
        }

        if (obtaniaSet != null) {
            listSize += 3
        }

        if (obtaniaRecentOwnersList.isNotEmpty()) {
            listSize += 3
        }

        listSize += 2
        listSize += when {
            obtaniaSetOtherItem.isEmpty() -> 0
            else -> obtaniaSetOtherItem.size
        }

        return listSize
    }

    override fun getItemViewType(position: Int): Int {
        return getItemViewTypeAndLocalPosition(position).first
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerViewWeakReference = WeakReference(recyclerView)

        // The unchecked cast throws if the RecyclerView uses any other layout manager, so this
        // adapter needs a grid.
        val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Every row fills the full span count except ITEM_OBTANIA_BUNDLE and
            // ITEM_OBTANIA_SET_ITEM, which take one span each. With a spanCount of 2, for example,
            // two set items share a line.
            override fun getSpanSize(position: Int): Int {
                return when (getItemViewType(position)) {
                    ITEM_PRODUCT_DETAILS, ITEM_HEADER_BUY, ITEM_PACK_EMPTY_EMPTY, ITEM_HEADER_ITEM_DETAILS,
                    ITEM_OBTANIA_SET, ITEM_HEADER_RECENT_OWNERS, ITEM_USER_RECYCLER, ITEM_HEADER_SET_OTHER_ITEMS,
                    ITEM_SET_EMPTY, ITEM_SPACE, ITEM_DIVIDER -> gridLayoutManager.spanCount

                    else -> 1
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The local position indexes into the bundle list and the set-item list. Other row types
        // ignore it.
        val itemViewTypeAndLocalPosition = getItemViewTypeAndLocalPosition(position)
        val itemViewType = itemViewTypeAndLocalPosition.first

        when (itemViewType) {
            ITEM_PRODUCT_DETAILS -> {
                val obtania = this.obtania
                // The holder needs a non-null product. This row is only produced while obtania is
                // set, but the value is read again here.
                if (obtania != null) {
                    (holder as ProductDetailsViewHolder).onBind(obtania)
                }
            }
            ITEM_HEADER_BUY -> {
                // A null obtania or null count is treated as owning nothing, giving the "first"
                // wording.
                val owned = this.obtania?.countPrintsOwned?.let { it > 0 } ?: false
                (holder as ProductDetailsHeaderRowViewHolder).onBind(
                    if (owned) ResourceManager.getResourceString(R.string.Buy_More) else ResourceManager.getResourceString(R.string.Buy_Your_First)
                )
            }
            ITEM_OBTANIA_BUNDLE -> {
                val obtaniaBundle =
                    obtaniaBundleArrayList[itemViewTypeAndLocalPosition.second]
                (holder as ObtaniaBundleViewHolder).apply {
                    onBind(obtaniaBundle)

                    // A new DefaultBundlePurchaseButtonListener is set on every bind, so a
                    // recycled holder gets a fresh one too.
                    bundlePurchaseButton?.setBundlePurchaseButtonListener(DefaultBundlePurchaseButtonListener())
                }
            }
            ITEM_PACK_EMPTY_EMPTY -> {
                // Figures are sold in boxes, so the empty message names boxes instead of packs; a
                // null obtania gets the packs text.
                val isFigure = this.obtania?.productType == ObtaniaProductType.Figure
                (holder as ProductDetailsEmptyRowViewHolder).onBind(
                    if (isFigure) ResourceManager.getResourceString(R.string.No_Boxes_available_Dot) else ResourceManager.getResourceString(
                        R.string.No_Packs_available_Dot
                    )
                )
            }
            ITEM_HEADER_ITEM_DETAILS -> {
                (holder as ProductDetailsHeaderRowViewHolder).onBind(ResourceManager.getResourceString(R.string.Item_Details))
            }
            // ITEM_OBTANIA_SET is produced only while obtaniaSet is non-null, which is what the !!
            // relies on.
            ITEM_OBTANIA_SET -> {
                (holder as ProductDetailsObtaniaSetViewHolder).onBind(obtania, obtaniaSet!!)
            }
            ITEM_HEADER_RECENT_OWNERS -> {
                (holder as ProductDetailsHeaderRowViewHolder).onBind(ResourceManager.getResourceString(R.string.Recent_Owners))
            }
            ITEM_USER_RECYCLER -> {
                (holder as ProductDetailsUserRecyclerViewViewHolder).onBind(obtaniaRecentOwnersList)
            }
            ITEM_HEADER_SET_OTHER_ITEMS -> {
                (holder as ProductDetailsHeaderRowViewHolder).onBind(ResourceManager.getResourceString(R.string.Items_from_the_same_set))
            }
            ITEM_OBTANIA_SET_ITEM -> {
                (holder as ProductDetailsObtaniaItemViewHolder).onBind(
                    obtaniaSetOtherItem[itemViewTypeAndLocalPosition.second]
                )
            }
            ITEM_SET_EMPTY -> {
                (holder as ProductDetailsEmptyRowViewHolder).onBind(ResourceManager.getResourceString(R.string.This_is_the_only_item_in_the_set_dot))
            }
            // The spacer shows no data, and its height is fixed when it is created.
            ITEM_SPACE -> Unit
        }
    }

    /**
     * The four header types share one holder class and the two empty-message types share another,
     * with the text chosen in onBindViewHolder. An unknown view type throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_PRODUCT_DETAILS -> {
                ProductDetailsViewHolder(parent)
            }
            ITEM_HEADER_BUY, ITEM_HEADER_ITEM_DETAILS, ITEM_HEADER_RECENT_OWNERS, ITEM_HEADER_SET_OTHER_ITEMS -> {
                ProductDetailsHeaderRowViewHolder(parent)
            }
            ITEM_OBTANIA_BUNDLE -> {
                ObtaniaBundleViewHolder(parent, productDetailsFragment)
            }
            ITEM_PACK_EMPTY_EMPTY, ITEM_SET_EMPTY -> {
                ProductDetailsEmptyRowViewHolder(parent)
            }
            ITEM_OBTANIA_SET -> {
                ProductDetailsObtaniaSetViewHolder(parent)
            }
            ITEM_USER_RECYCLER -> {
                ProductDetailsUserRecyclerViewViewHolder(parent)
            }
            ITEM_OBTANIA_SET_ITEM -> {
                ProductDetailsObtaniaItemViewHolder(parent)
            }
            // Gives the trailing spacer a fixed height of 96 dp, leaving room below the last row.
            ITEM_SPACE -> SpaceViewHolder(parent).setHeight(ObtaniaViewUtils.convertDpToPx(96f).toInt())
            ITEM_DIVIDER -> ProfileDividerViewHolder.getInstance(parent)
            else -> throw RuntimeException("There is no God")
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // From here until the adapter is attached again, deselectAll does nothing.
        recyclerViewWeakReference = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Colors are read once here from the obtania; each setter replaces its data wholesale and
     * redraws the full list.
     */
    fun setObtania(obtania: Obtania) {
        this.obtania = obtania

        textColorInt = obtania.getTextColor()
        dimTextColorInt = obtania.getDimTextColor()
        highlightColorInt = obtania.getHighlightColor()
        backgroundColorInt = obtania.getBackgroundColor()

        // A full refresh is needed because setting the product adds the details row at position 0
        // and shifts every other row.
        notifyDataSetChanged()
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list have
     * no effect until this is called again.
     */
    fun setObtaniaBundles(obtaniaBundles: ArrayList<ObtaniaBundle>) {
        obtaniaBundleArrayList.clear()
        obtaniaBundleArrayList.addAll(obtaniaBundles)

        notifyDataSetChanged()
    }

    fun setObtaniaRecentOwners(recentOwners: ArrayList<Rank>) {
        obtaniaRecentOwnersList.clear()
        obtaniaRecentOwnersList.addAll(recentOwners)

        notifyDataSetChanged()
    }

    fun setObtaniaSet(obtaniaSet: ObtaniaSet) {
        this.obtaniaSet = obtaniaSet

        notifyDataSetChanged()
    }

    /**
     * The current obtania is dropped from its own set, so a set holding only this item shows the
     * empty-set message.
     */
    fun setObtaniaSetItems(obtaniaSetItems: ArrayList<Obtania>) {
        obtaniaSetOtherItem.clear()
        // Example: with obtaniaId 7 and items whose identifiers are 5, 7 and 9, only 5 and 9 are
        // kept, giving two set-item rows.
        obtaniaSetOtherItem.addAll(obtaniaSetItems.filter { it.identifier != obtaniaId })

        notifyDataSetChanged()
    }
}
