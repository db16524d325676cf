package com.obtania.obtania.classes.viewcontrollers.quidds.producttimeline

import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.viewholders.SpaceViewHolder
import com.obtania.obtania.classes.viewcontrollers.quidds.productdetails.ProductDetailsEmptyRowViewHolder
import com.obtania.obtania.classes.viewcontrollers.quidds.productdetails.ProductDetailsHeaderRowViewHolder
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.backgroundColor
import com.obtania.obtania.ui.extensions.dimTextColor
import com.obtania.obtania.ui.extensions.highlightColor
import com.obtania.obtania.ui.extensions.textColor

class ProductTimelineAdapter(private val userId: Int, private val username: String?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_PRODUCT_DETAILS_ITEM_ROW = 1
        private const val VIEW_TYPE_PRODUCT_DETAILS_YOUR_ITEMS = 2
        private const val VIEW_TYPE_PRODUCT_DETAILS_PRINTS_ROW = 3
        private const val VIEW_TYPE_PRODUCT_DETAILS_EMPTY = 4
        private const val VIEW_TYPE_PRODUCT_DETAILS_SPACER = 5
    }

    private val localUser = userId == AppPrefs.getLocalUserId()

    private var obtania: Obtania? = null
    private val obtaniaPrints = ArrayList<ObtaniaPrint>()
    private var obtaniaSet: ObtaniaSet? = null

    /**
     * All four stay 0 until setObtania copies them from the obtania.
     */
    private var textColorInt = 0
    @ColorInt
    private var dimTextColorInt = 0
    private var highlightColorInt = 0
    private var backgroundColorInt = 0

    // Maps an adapter position to its view type and the position within that section
    private fun getItemViewTypeAndLocalPosition(position: Int): Pair<Int, Int> {
        var newPosition = position

        if(obtania != null) {
            // With a obtania, position 0 is its item row and every later section shifts down by one.
            if(newPosition == 0) {
                return Pair(VIEW_TYPE_PRODUCT_DETAILS_ITEM_ROW, newPosition)
            }
            newPosition--
        }

        // The header row always exists, so it takes the next position whether or not a obtania is
        // set.
        if(newPosition == 0) {
            return Pair(VIEW_TYPE_PRODUCT_DETAILS_YOUR_ITEMS, newPosition)
        }
        newPosition--

        if(obtaniaPrints.isEmpty()) {
            if(newPosition == 0) {
                return Pair(VIEW_TYPE_PRODUCT_DETAILS_EMPTY, newPosition)
            }
            newPosition--
        } else {
            if (newPosition < obtaniaPrints.size) {
                return Pair(VIEW_TYPE_PRODUCT_DETAILS_PRINTS_ROW, newPosition)
            }

            newPosition -= obtaniaPrints.size
        }

        // Whatever is left is the trailing spacer; getItemCount adds exactly one, so the local
        // position here is always 0.
        return Pair(VIEW_TYPE_PRODUCT_DETAILS_SPACER, newPosition)
    }

    /**
     * Points every print at the current obtania, so it runs after either side changes; while obtania
     * is null the prints are left as they are.
     */
    private fun updatePrints() {
        val obtania = obtania
        if(obtania != null) {
            for(obtaniaPrint in obtaniaPrints) {
                obtaniaPrint.obtania = obtania
            }
        }
    }

    /**
     * Must match getItemViewTypeAndLocalPosition: header plus spacer (2), plus 1 for a obtania, plus
     * 1 empty row or one row per print. Example: obtania set and 3 prints gives 2 + 1 + 3 + 1 = 7.
     */
    override fun getItemCount(): Int {
        var count = 2

        count += if(obtania == null) 0 else 1
        count += if(obtaniaPrints.isEmpty()) 2 else (obtaniaPrints.size + 1)

        return count
    }

    override fun getItemViewType(position: Int): Int {
        return getItemViewTypeAndLocalPosition(position).first
    }

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        val pair = getItemViewTypeAndLocalPosition(position)

        when (pair.first) {
            VIEW_TYPE_PRODUCT_DETAILS_ITEM_ROW -> {
                val viewHolder = vh as ProductTimelineItemViewHolder
                viewHolder.setTextColor(textColorInt)
                // Only reached when obtania is non-null, because this row type is returned only in
                // that case.
                viewHolder.onBind(obtania!!, obtaniaSet, localUser, username)
            }

            VIEW_TYPE_PRODUCT_DETAILS_PRINTS_ROW -> {
                val viewHolder = vh as ProductTimelinePrintViewHolder
                viewHolder.setTextColor(textColorInt)
                viewHolder.setBackgroundColor(backgroundColorInt)
                viewHolder.setHighlightColor(highlightColorInt)
                viewHolder.onBind(obtaniaPrints[pair.second])
            }

            VIEW_TYPE_PRODUCT_DETAILS_YOUR_ITEMS -> {
                val viewHolder = vh as ProductDetailsHeaderRowViewHolder
                viewHolder.setTextColor(textColorInt)
                viewHolder.onBind(ResourceManager.getResourceString(if(localUser) R.string.Your_Items else R.string.Their_Items))
            }

            VIEW_TYPE_PRODUCT_DETAILS_EMPTY -> {
                val viewHolder = vh as ProductDetailsEmptyRowViewHolder
                viewHolder.setTextColor(textColorInt)
                viewHolder.onBind(ResourceManager.getResourceString(R.string.No_available_content))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Colors are passed at creation time as well as rebound, since a holder may be created
            // before setObtania has supplied the obtania's colors (they start at 0).
            VIEW_TYPE_PRODUCT_DETAILS_PRINTS_ROW -> ProductTimelinePrintViewHolder(parent, textColorInt)
            VIEW_TYPE_PRODUCT_DETAILS_ITEM_ROW -> ProductTimelineItemViewHolder(parent, textColorInt)
            VIEW_TYPE_PRODUCT_DETAILS_YOUR_ITEMS -> ProductDetailsHeaderRowViewHolder(parent, textColorInt)
            VIEW_TYPE_PRODUCT_DETAILS_EMPTY -> ProductDetailsEmptyRowViewHolder(parent, textColorInt)
            VIEW_TYPE_PRODUCT_DETAILS_SPACER -> SpaceViewHolder(parent)
                .setHeight(ObtaniaViewUtils.convertDpToPx(96f).toInt())
            else -> throw RuntimeException("Why is Android so mean!!!")
        }
    }

    fun setObtania(obtania: Obtania) {
        this.obtania = obtania

        this.textColorInt = obtania.textColor
        this.dimTextColorInt = obtania.dimTextColor
        this.highlightColorInt = obtania.highlightColor
        this.backgroundColorInt = obtania.backgroundColor

        updatePrints()

        notifyDataSetChanged()
    }

    /**
     * The list is copied into the adapter's own list, so later changes to the caller's list do not
     * show until this is called again.
     */
    fun setObtaniaPrints(prints: ArrayList<ObtaniaPrint>) {
        obtaniaPrints.clear()
        obtaniaPrints.addAll(prints)

        updatePrints()

        notifyDataSetChanged()
    }

    fun setObtaniaSet(obtaniaSet: ObtaniaSet) {
        this.obtaniaSet = obtaniaSet

        notifyDataSetChanged()
    }
}
