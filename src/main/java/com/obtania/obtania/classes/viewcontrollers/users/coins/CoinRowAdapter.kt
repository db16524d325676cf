/*
 * Builds a RecyclerView coin store: setData flattens a free-coins section, an optional
 * special-offer section and a buy-coins section into one list of private marker objects and
 * InAppProduct rows, then hands it to ListAdapter. getItemViewType maps each entry to a layout
 * resource id. That id is also the view type that onCreateViewHolder inflates and onBindViewHolder
 * switches on, so the three must stay in step. Clicks leave the adapter only through the two
 * constructor callbacks, which are passed into the free-coin and product holders.
 */
package com.obtania.obtania.classes.viewcontrollers.users.coins

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView
import com.obtania.obtania.R
import com.obtania.obtania.coppa.ObtaniaCoppaManager
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.InAppProduct
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.dualstatematerialbutton.ObtaniaBillingDualStateMaterialButton
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils

import java.util.Collections

class CoinRowAdapter(
    private val inviteFriendEnable:Boolean,
    private val onFreeRowClick: (FreeCoinType) -> Unit,
    private val onBuyCoinClick: (Int, InAppProduct?) -> Unit): ListAdapter<Any, RecyclerView.ViewHolder>(CoinRowDiffCallback()) {
    /**
     * Sorts the merged buy-coin rows in setData, after specials beyond the first five are combined
     * with the regular items.
     */
    private val priceComparator: Comparator<InAppProduct?>  = InAppProduct.ComparatorPrice();
    /**
     * Sorts the specials before the first five are taken, so this order decides which offers
     * appear in the special section and which move down to the buy section.
     */
    private val nearestExpirationComparator: Comparator<InAppProduct>  = InAppProduct.ComparatorNearestToExpiration();


    /**
     * Only header markers reach this. Anything that is neither the free nor the buy header, in
     * practice SPECIAL_OFFER_HEADER, gets the special-offers title in dark purple.
     */
    private fun getHeaderTextAndColorPairForItem(item: Any?): Pair<String, Int> {
        return when (item) {
            FREE_COINS_HEADER ->
                Pair(R.string.coin_list_free_coins_title.asString(), R.color.darkTextColor.asColor())
            BUY_COINS_HEADER ->
                Pair(R.string.coin_list_buy_coins_title.asString(), R.color.darkTextColor.asColor())
            else ->
                Pair(R.string.SPECIAL_OFFERS.asString(), R.color.darkPurple.asColor())
        }
    }

    /**
     * Returns a layout id rather than a small integer, so onCreateViewHolder can inflate it
     * directly. The markers are plain Objects, so == is identity against the companion instances.
     * The special-offer check must come before the fallback, which treats every other entry as a
     * regular product.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        return when {
            item == FREE_COINS_HEADER || item == BUY_COINS_HEADER || item == SPECIAL_OFFER_HEADER ->
                R.layout.item_cell_channel_title
            item == FYBER_WATCH_VIDEO || item == FYBER_OFFER_WALL || item == INVITE_FRIEND_OFFER ->
                R.layout.item_row_free_coin
            item == NO_COIN_PRODUCTS->{
                R.layout.item_cell_empty_coins_store
            }
            item is InAppProduct && item.isSpecialProductOffer ->
                R.layout.item_row_special_offer
            else ->
                R.layout.item_row_buy_coin
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context

        val item = getItem(position)
        // Switches on the same view type that chose the holder in onCreateViewHolder, so each cast
        // below matches the holder created for that type.
        when (getItemViewType(position)) {
            R.layout.item_cell_channel_title -> {
                val viewHolder = holder as HeaderRowViewHolder

                getHeaderTextAndColorPairForItem(item).let { (text, color) ->
                    viewHolder.titleTextView.text = text
                    viewHolder.titleTextView.setTextColor(color)
                }
            }
            // The empty-store row shows only its layout's static content, so nothing is bound.
            R.layout.item_cell_empty_coins_store -> {
            }
            R.layout.item_row_free_coin -> {
                val viewHolder = holder as FreeCoinRowViewHolder
                viewHolder.onBind(item)
            }
            R.layout.item_row_special_offer -> {
                val viewHolder = holder as SpecialOfferCoinRowViewHolder
                viewHolder.onBind(item as InAppProduct)
            }
            R.layout.item_row_buy_coin -> {
                (holder as BuyCoinRowViewHolder).onBind(item as InAppProduct)
            }
            else -> {
                // getItemViewType returns only the five layouts above, so this branch is never
                // reached. It binds the same way as a regular buy row.
                val viewHolder = holder as BuyCoinRowViewHolder
                val product = item as InAppProduct
                viewHolder.onBind(product)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_cell_channel_title -> {
                HeaderRowViewHolder(
                    LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_cell_channel_title,
                            parent, false)
                )
            }
            R.layout.item_row_free_coin -> {
                FreeCoinRowViewHolder(
                    LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_row_free_coin,
                    parent, false), onFreeRowClick)
            }
            R.layout.item_cell_empty_coins_store -> {
                EmptyCoinRowViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_cell_empty_coins_store,
                        parent, false))
            }
            R.layout.item_row_special_offer -> {
                SpecialOfferCoinRowViewHolder(parent, onBuyCoinClick)
            }
            R.layout.item_row_buy_coin -> {
                BuyCoinRowViewHolder(
                    LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_row_buy_coin,
                    parent, false), onBuyCoinClick)
            }
            else->{
                BuyCoinRowViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_row_buy_coin,
                            parent, false), onBuyCoinClick)
            }
        }
    }

    /**
     * Rebuilds the whole row list on every call, and DiffUtil works out the changes. Example: with
     * invite enabled, 7 specials and 3 items, the list is the free header, 3 free rows, the
     * special header, the 5 specials nearest to expiring, the buy header, then the other 2
     * specials and the 3 items sorted together by priceComparator.
     */
    fun setData(items: List<InAppProduct>, specials:List<InAppProduct> ) {
        val rowsList = mutableListOf<Any>()

        rowsList.add(FREE_COINS_HEADER)
        rowsList.add(FYBER_WATCH_VIDEO)
        rowsList.add(FYBER_OFFER_WALL)

        // The invite row is the only optional free-coin row; the other two are always added.
        if (inviteFriendEnable) {
            rowsList.add(INVITE_FRIEND_OFFER)
        }

        //we want one sorted list for "Buy Coins" rows
        val buyCoinList = arrayListOf<InAppProduct>()
        var didShowNoCoinsMessage = false

        if(specials.isNotEmpty()){
            // Sorts the caller's list in place, so the caller sees the new order afterwards.
            Collections.sort(specials, nearestExpirationComparator)
            rowsList.add(SPECIAL_OFFER_HEADER)

            //show only limited special offers list
            if(specials.size<=5) {
                rowsList.addAll(specials)

            }else {
                // Specials past the fifth are not dropped; they join the buy section and are
                // price-sorted with the regular items.
                buyCoinList.addAll(specials.subList(5, specials.size))
                rowsList.addAll(specials.subList(0, 5))
            }

            // Set whenever special offers were added. It keeps NO_COIN_PRODUCTS out, so the empty
            // row appears only when both specials and items are empty.
            didShowNoCoinsMessage = true
        }

        rowsList.add(BUY_COINS_HEADER)

        // The buy header is always added, so when there are specials but no items it has no rows
        // under it.
        if (items.isNotEmpty()) {
            buyCoinList.addAll(items)

            Collections.sort(buyCoinList, priceComparator)

            rowsList.addAll(buyCoinList)

        }else if(!didShowNoCoinsMessage){
            rowsList.add(NO_COIN_PRODUCTS)
        }

        // ListAdapter diffs this against the previous list in the background, using
        // CoinRowDiffCallback.
        submitList(rowsList)
    }

    /**
     * Binds a regular coin product: its title, its text, an icon loaded by URL with a placeholder,
     * and the buy button.
     */
    class BuyCoinRowViewHolder(view: View, private val onBuyCoinClick: (Int, InAppProduct?) -> Unit) : RecyclerView.ViewHolder(view) {
        private var divider: View = view.findViewById(R.id.divider)!!
        private var iconImageView: ImageView = view.findViewById(R.id.icon_imageview)!!
        private var titleTextView: TextView = view.findViewById(R.id.title_textview)!!
        private var descriptionTextView: TextView = view.findViewById(R.id.description_textview)!!
        private var buyButton: ObtaniaBillingDualStateMaterialButton = view.findViewById(R.id.buy_button)!!

        fun onBind(product: InAppProduct?) {
            // A null product leaves a recycled row showing whatever it last displayed.
            if (product == null) return

            divider.visibility = View.GONE
            titleTextView.text = product.title
            descriptionTextView.text = product.text

            ObtaniaGlideUtils.genericObtaniaGlideWrapper(iconImageView,
                    UrlHelper.ImageCategory.Coins,
                    product.ifn, -1, 0,
                    R.drawable.ic_coin_placeholder,
                    null, null, null, null, true)

            buyButton.bindInAppProduct(product)
        }
    }

    private class HeaderRowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleTextView: ObtaniaTextView = view.findViewById(R.id.title_textview)!!

        init {
            // Uses the vertical-margin dimension as left and right padding and keeps the layout's
            // top and bottom padding. This runs once per holder, not on every bind.
            val margin = ResourceManager.getResourceDimension(R.dimen.activity_vertical_margin).toInt()
            titleTextView.setPadding(margin, titleTextView.paddingTop, margin, titleTextView.paddingBottom)
        }
    }

    /**
     * Handles the three free-coin markers; any other item leaves the views unchanged.
     */
    private class FreeCoinRowViewHolder(view: View, private val onFreeRowClick: (FreeCoinType) -> Unit) : RecyclerView.ViewHolder(view) {
        private var titleTextView: TextView = view.findViewById(R.id.title_textview)!!
        private var iconImageView: ImageView = view.findViewById(R.id.icon_imageview)!!
        private var materialCardView: MaterialCardView = view.findViewById(R.id.material_cardview)!!

        fun onBind(item: Any?) {
            when(item){
                INVITE_FRIEND_OFFER -> {
                    titleTextView.setText(R.string.Invite_your_friends)
                    iconImageView.setImageResource(R.drawable.ic_invite)
                    // Tints both the icon's border layer and the icon image with the same color.
                    // Only the invite row does this.
                    setIconColor(ContextCompat.getColor(itemView.context, R.color.barColorProfile))
                    setIconImageColor(ContextCompat.getColor(itemView.context, R.color.barColorProfile))
                    itemView.setOnClickListener { onFreeRowClick(FreeCoinType.INVITE_FRIEND) }
                }
                FYBER_WATCH_VIDEO -> {
                    titleTextView.setText(R.string.Watch_a_Video_for_Free_CoinsExclamationPoint)
                    iconImageView.setImageResource(R.drawable.ic_coin_header)
                    setMaterialCardViewColors(ContextCompat.getColor(itemView.context, R.color.fyber_color))

                    // The permission is checked at click time, not at bind time. When the user is
                    // not permitted, a restriction dialog is shown and onFreeRowClick is not
                    // called. The offer-wall row below follows the same rule.
                    itemView.setOnClickListener {
                        if (ObtaniaCoppaManager.IsUserPermitted(Enums.Restriction.LinkOutsideApp)) {
                            onFreeRowClick(FreeCoinType.WATCH_VIDEO_FYBER)
                        } else {
                            ObtaniaCoppaManager.ShowRestrictedDialog(Enums.RestrictionDialogType.LinkOutsideApp, itemView.context)
                        }
                    }
                }
                FYBER_OFFER_WALL -> {
                    titleTextView.setText(R.string.Free_Coins_Offer_Wall)
                    iconImageView.setImageResource(R.drawable.ic_coin_header)
                    setMaterialCardViewColors(ContextCompat.getColor(itemView.context, R.color.fyber_color))
                    itemView.setOnClickListener {
                        if (ObtaniaCoppaManager.IsUserPermitted(Enums.Restriction.LinkOutsideApp)) {
                            onFreeRowClick(FreeCoinType.OFFER_WALL_FYBER)
                        } else {
                            ObtaniaCoppaManager.ShowRestrictedDialog(Enums.RestrictionDialogType.LinkOutsideApp, itemView.context)
                        }
                    }
                }
            }
        }

        fun setIconColor(color: Int) {
            // The icon's background must be a LayerDrawable whose layer_border layer is a
            // GradientDrawable, or these casts throw. MULTIPLY blends the color into the border's
            // existing color.
            val layerDrawable = iconImageView.background as LayerDrawable
            val shape = layerDrawable.findDrawableByLayerId(R.id.layer_border) as GradientDrawable
            shape.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        }

        fun setIconImageColor(color: Int) {
            iconImageView.setColorFilter(color)
        }

        /**
         * Used by the two offer rows in place of the icon tint methods.
         */
        fun setMaterialCardViewColors(color: Int) {
            materialCardView.setCardBackgroundColor(color)
        }
    }

    private class EmptyCoinRowViewHolder(view: View): RecyclerView.ViewHolder(view){
        private var titleTextView: TextView = view.findViewById(R.id.empty_description)!!
    }

    private class CoinRowDiffCallback : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            // Marker objects match only themselves, since each has its own identity hash. Products
            // match when they share a class and InAppProduct's own hashCode.
            return oldItem::class.java == newItem::class.java && oldItem.hashCode() == newItem.hashCode()
        }

        /**
         * Contents count as equal only for the very same instance. A new product object is
         * therefore always rebound, even when its data is unchanged.
         */
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return oldItem === newItem
        }
    }

    /**
     * Passed to onFreeRowClick to say which free-coin row was tapped.
     */
    enum class FreeCoinType {
        INVITE_FRIEND, WATCH_VIDEO_FYBER, OFFER_WALL_FYBER
    }

    companion object{
        /**
         * Identity-only list entries that carry no data; equality checks against them compare
         * references.
         */
        private val FREE_COINS_HEADER = Object()
        private val INVITE_FRIEND_OFFER = Object()
        private val BUY_COINS_HEADER = Object()
        private val NO_COIN_PRODUCTS = Object()
        private val SPECIAL_OFFER_HEADER = Object()
        private val FYBER_WATCH_VIDEO = Object()
        private val FYBER_OFFER_WALL = Object()
    }
}
