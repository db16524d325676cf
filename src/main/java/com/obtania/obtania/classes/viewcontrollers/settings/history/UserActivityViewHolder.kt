/*
 * Binds one row of the user's coin activity history to a recycled list item. newInstance inflates
 * the row layout, and onBind then fills the icon and title from the interaction's ledger type, the
 * time from its timestamp, and the cost from either the bundle's store price or the signed coin
 * delta. onBind sets every view on each call except on its early-return paths, which leave earlier
 * values on the recycled views.
 */
package com.obtania.obtania.classes.viewcontrollers.settings.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.obtania.obtania.R
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asShortTimeString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.utils.ImageSizesUtils
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.UserInteraction
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.findViewById

import kotlin.math.abs

class UserActivityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        /**
         * Passes attachToRoot false so the view is not added to parent; RecyclerView attaches row
         * views itself.
         */
        fun newInstance(
            parent: ViewGroup,
        ): UserActivityViewHolder {
            val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_row_user_activity, parent, false)

            return UserActivityViewHolder(
                itemView = inflater
            )
        }
    }

    /**
     * These four views are looked up once, when the holder is constructed, and reused on every
     * later bind.
     */
    private val itemImageView = findViewById<ImageView>(R.id.icon_imageview)
    private val titleTextView = findViewById<TextView>(R.id.title_textview)
    private val timeTextView = findViewById<TextView>(R.id.time_textview)
    private val costTextView = findViewById<TextView>(R.id.cost_textview)

    fun onBind(
        interaction: UserInteraction?,
    ) {
        // A null interaction or a null ledger type returns at once, so none of the four views is
        // touched.
        if (interaction?.ledgerType == null) return

        when(interaction.ledgerType) {
            Enums.LedgerType.BundlePurchase, Enums.LedgerType.BundleAward -> {
                // Cancels any Glide load still pending for this recycled view and blanks it, so a
                // thumbnail from an earlier row cannot appear while this bundle's thumbnail loads.
                Glide.with(itemImageView).clear(itemImageView)
                itemImageView.setImageResource(0)

                // Without a bundle purchase the method returns here, before the time and cost text
                // are set.
                val bundlePurchase = interaction.bundlePurchase ?: return

                // Requests the bundle's thumbnail at the default thumbnail width, passing 0 for
                // both the placeholder and error resources.
                ObtaniaGlideUtils.genericObtaniaGlideWrapper(
                    view = itemImageView,
                    category = UrlHelper.ImageCategory.Bundle,
                    imageUrlUnsized = bundlePurchase.bundle.imageNameThumbnail,
                    widthOrHeightSize = ImageSizesUtils.GetDefaultObtaniaThumbnailWidth(),
                    placeholderResource = 0,
                    errorResource = 0
                )
                titleTextView.text = bundlePurchase.bundle.title
            }
            // Most of the remaining ledger types show the same coin-stack icon and differ only in
            // the title string.
            Enums.LedgerType.FreeObdaDor -> {
                itemImageView.setImageResource(R.drawable.ic_coin_stack)
                titleTextView.text = R.string.history_claimed_coins.asString()
            }
            Enums.LedgerType.CoinPurchase -> {
                itemImageView.setImageResource(R.drawable.ic_coin_stack)
                titleTextView.text = R.string.history_bought_coins.asString()
            }
            Enums.LedgerType.RewardFacebookAdded -> {
                itemImageView.setImageResource(R.drawable.ic_coin_stack)
                titleTextView.text = R.string.history_facebook_added.asString()
            }
            Enums.LedgerType.RewardInvitee -> {
                itemImageView.setImageResource(R.drawable.ic_coin_stack)
                titleTextView.text = R.string.history_reward_invitee.asString()
            }
            Enums.LedgerType.RewardInviter -> {
                itemImageView.setImageResource(R.drawable.ic_coin_stack)
                titleTextView.text = R.string.history_reward_inviter.asString()
            }
            Enums.LedgerType.Tapjoy -> {
                itemImageView.setImageResource(R.drawable.ic_coin_stack)
                titleTextView.text = R.string.history_tapjoy_coins.asString()
            }
            Enums.LedgerType.InitialSignup -> {
                itemImageView.setImageResource(R.drawable.ic_coin_stack)
                titleTextView.text = R.string.history_initial_coins.asString()
            }
            Enums.LedgerType.VipReward -> {
                itemImageView.setImageResource(R.drawable.ic_coin_stack)
                titleTextView.text = R.string.history_vip_reward.asString()
            }
            Enums.LedgerType.Fyber -> {
                itemImageView.setImageResource(R.drawable.ic_coin_stack)
                titleTextView.text = R.string.Received_Fyber_coins.asString()
            }
            Enums.LedgerType.ChallengeAward -> {
                itemImageView.setImageResource(R.drawable.ic_coin_stack)
                titleTextView.text = R.string.Challenge_award.asString()
            }
            Enums.LedgerType.ListingSale -> {
                itemImageView.setImageResource(R.drawable.ic_coin_stack)
                titleTextView.text = R.string.Sold_Listing.asString()
            }
            Enums.LedgerType.ListingPurchase -> {
                itemImageView.setImageResource(R.drawable.ic_coin_stack)
                titleTextView.text = R.string.Purchase_Listing.asString()
            }
            Enums.LedgerType.ListingCommission -> {
                itemImageView.setImageResource(R.drawable.ic_coin_stack)
                titleTextView.text = R.string.Listing_Commission.asString()
            }
            Enums.LedgerType.RoadmapRewardCoin -> {
                itemImageView.setImageResource(R.drawable.ic_roadmap_present)
                titleTextView.text = R.string.Claimed_Prize.asString()
            }
            Enums.LedgerType.AdminAdjustment -> {
                itemImageView.setImageResource(R.mipmap.ic_launcher_round)
                titleTextView.text = R.string.Admin_Adjustment.asString()
            }
            Enums.LedgerType.PurchaseRefund -> {
                itemImageView.setImageResource(R.drawable.ic_coin_stack)
                titleTextView.text = R.string.Admin_Adjustment.asString()
            }
            else -> {
                // Resource id 0 clears the icon for ledger types not matched above.
                itemImageView.setImageResource(0)
                titleTextView.text = R.string.UNKNOWN.asString()
            }
        }

        timeTextView.text = interaction.timestampInMilliseconds.asShortTimeString()

        // Bundle rows can override the numeric cost: direct-purchase bundles show a store price,
        // and other bundles with a zero coin delta show Free. Each of these returns before the
        // signed coin text below.
        interaction.bundlePurchase?.let {
            if (it.bundle.isDirectPurchaseBundle()) {
                // Loading stays visible when the product or its SKU details are missing, because
                // both checks below return without replacing it.
                costTextView.setText(R.string.Loading)

                val inAppProduct = it.bundle.inAppProduct ?: return

                if (inAppProduct.skuDetails == null) return

                costTextView.text = inAppProduct.cashPrice.asFormattedCurrency()
                return
            }
            else if (interaction.coinDelta == 0L) {
                costTextView.setText(R.string.Free)
                return
            }
        }

        // Builds the sign by hand and formats only the magnitude. A delta of -250 becomes "-" plus
        // the format of 250, and a delta of 0 outside a bundle becomes "+0".
        val costText = when {
            interaction.coinDelta < 0L -> "-"
            else -> "+"
        } + ObtaniaApplication.integerNumberFormat.format(abs(interaction.coinDelta))

        costTextView
            .text = costText
    }
}
