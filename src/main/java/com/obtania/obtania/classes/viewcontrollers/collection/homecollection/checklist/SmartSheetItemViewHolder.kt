/*
 * Renders one row of a RecyclerView list in which the same layout serves several row kinds: set
 * info, bundle purchase, selling, adding to an album, an error message, buying a listing, burning
 * prints and shop listings. onBind first resets visibility and the root click listener, then hands
 * the row by subtype to one bind method that fills the icon, title and info text and shows either
 * actionButton or buyButton. actionButton taps go out as adapter positions through
 * onPositionTapped, while buyButton is wired to the DeselectItemsInterface given at construction.
 * Buy and listing rows build their info text as spannables with colored, bold or clickable parts.
 * Holders are made through newInstance.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.graphics.Typeface
import android.text.Annotation
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.SmartSheetItem.SmartSheetAddToAlbumRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.SmartSheetItem.SmartSheetBurnRowRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.SmartSheetItem.SmartSheetBuyListingRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.SmartSheetItem.SmartSheetBuyRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.SmartSheetItem.SmartSheetErrorRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.SmartSheetItem.SmartSheetListingRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.SmartSheetItem.SmartSheetSellRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.SmartSheetItem.SmartSheetSetRow
import com.obtania.obtania.classes.viewcontrollers.shop.BundleDetailsActivity
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.classes.viewcontrollers.users.profile.BaseProfileFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileActivity
import com.obtania.obtania.core.extensions.applyArgAnnotations
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asQuantityString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.SmartSheetItemBinding
import com.obtania.obtania.enums.Enums.ObtaniaProductType
import com.obtania.obtania.models.ext.productType
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaTimeUtils
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.getAftermarketOpensInString
import com.obtania.obtania.ui.extensions.getContext
import com.obtania.obtania.ui.extensions.visible
import com.obtania.obtania.ui.extensions.enums.getTitle

/**
 * The holder also implements DeselectItemsInterface itself, forwarding deselectAll to its
 * buyButton, while the deselectItemsInterface passed in is the one handed to buyButton as its
 * parent.
 */
class SmartSheetItemViewHolder(
    private val binding: SmartSheetItemBinding, private val deselectItemsInterface: DeselectItemsInterface,
    private val onPositionTapped: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root), DeselectItemsInterface {

    init {
        // Set once at creation rather than in onBind because the position is read at tap time, so
        // the listener stays correct after the holder is rebound to another row.
        binding.actionButton.setOnClickListener {
            // adapterPosition is NO_POSITION when the holder has no current adapter position, for
            // example while its item is being removed, so the callback never gets that value.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                onPositionTapped.invoke(adapterPosition)
            }
        }
    }

    /**
     * Every bind passes through the reset steps below before dispatch, so a reused holder never
     * shows visibility or the root click action left over from a previous row type.
     */
    fun onBind(item: SmartSheetItem) {
        binding.root.setOnClickListener(null)
        binding.root.children.forEach { it.isVisible = true }
        binding.rowIcon.isVisible = true
        binding.rowTitle.isVisible = true
        binding.infoTextView.isVisible = true
        binding.errorTextView.isVisible = false
        when (item) {
            is SmartSheetSetRow -> {
                this.bindSmartSheetSetRow(item)
            }
            is SmartSheetBuyRow -> {
                this.bindSmartSheetBuyRow(item)
            }
            is SmartSheetSellRow -> {
                this.bindSmartSheetSellRow(item)
            }
            is SmartSheetAddToAlbumRow -> {
                this.bindSmartSheetAddToAlbumRow(item)
            }
            is SmartSheetErrorRow -> {
                // Hiding every child and then showing only the error text means an error row needs
                // no per-view cleanup; onBind shows the children again and restores the icon,
                // title, info and error text views before each bind, so a reused holder shows them
                // again for other rows.
                binding.root.children.forEach { it.isVisible = false }
                binding.errorTextView.isVisible = true
            }
            is SmartSheetBuyListingRow -> {
                this.bindSmartSheetListingRow(item)
            }
            is SmartSheetBurnRowRow -> {
                this.bindSmartSheetBurnRow(item)
            }
            is SmartSheetListingRow -> {
                this.bindSmartSheetShopListingRow(item)
            }
        }
    }

    private fun bindSmartSheetAddToAlbumRow(row: SmartSheetAddToAlbumRow) {
        binding.rowIcon.setImageResource(R.drawable.ic_baseline_library_add_24)
        binding.rowTitle.text = R.string.add_to_album.asString(itemView.context)

        // With no set the info line is hidden; the next onBind makes it visible again before any
        // other bind runs.
        val set = row.obtania.obtaniaSet
        if (set == null) {
            binding.infoTextView.gone()
        } else {
            // The when expression is exhaustive over ObtaniaProductType, so adding a product type
            // will not compile until it is handled here. Unknown shows the generic label with no
            // count.
            binding.infoTextView.text = when (set.productType) {
                ObtaniaProductType.Sticker -> R.plurals.count_stickers.asQuantityString(
                    itemView.context,
                    set.countQuidds,
                    set.countQuidds
                )
                ObtaniaProductType.Card -> R.plurals.count_cards.asQuantityString(
                    itemView.context,
                    set.countQuidds,
                    set.countQuidds
                )
                ObtaniaProductType.Figure -> R.plurals.count_figures.asQuantityString(
                    itemView.context,
                    set.countQuidds,
                    set.countQuidds
                )
                ObtaniaProductType.Unknown -> R.string.Obtania.asString(itemView.context)
            } + "\t\t|\t\t" + R.string.number_people_completed.asString(
                itemView.context,
                row.countUsersCompletedSet
            )
        }

        binding.actionButton.text = R.string.Save.asString(itemView.context)
        binding.actionButton.visible()
        binding.buyButton.gone()
    }

    private fun bindSmartSheetBurnRow(row: SmartSheetBurnRowRow) {
        binding.rowIcon.setImageResource(R.drawable.ic_baseline_burn_24)
        // The owned count is passed both as the plural quantity and as the format argument, so the
        // same number picks the wording and appears in it.
        binding.rowTitle.text = R.plurals.burn_prints.asQuantityString(
            getContext(),
            row.obtania.countPrintsOwned,
            row.obtania.countPrintsOwned
        )
        binding.infoTextView.text =
            R.string.You_own_x_amount.asString(itemView.context, row.obtania.countPrintsOwned.asCommaString())
        binding.actionButton.text = R.string.Burn.asString(itemView.context)
        binding.actionButton.visible()
        binding.buyButton.gone()
    }

    private fun bindSmartSheetListingRow(row: SmartSheetBuyListingRow) {
        // The body runs only when the post has a listing; without one, this method changes none of
        // the views.
        row.basicPost.listing?.also { listing ->
            binding.rowIcon.setImageResource(R.drawable.ic_view_listing)
            binding.rowTitle.text = R.string.buy_listing.asString(getContext())
            // Without LinkMovementMethod the ClickableSpan added below would not get taps on the
            // text view.
            binding.infoTextView.movementMethod = LinkMovementMethod.getInstance()

            // The first line holds the edition as an ordinal, then the print number and print
            // total with comma grouping; the trailing newline puts the seller text on its own
            // line.
            val spannable =
                SpannableStringBuilder()
                    .append(
                        R.string.ordinal_Ed_HASHTAG_PRINTNUMBER_PRINTTOTAL.asString(
                            getContext(),
                            listing.edition.asOrdinalString(),
                            listing.printNumber.asCommaString(),
                            listing.printTotal.asCommaString()
                        )
                    ).append("\n")

            val payload = row.basicPost.user?.username
            payload?.also {
                // getText keeps any Annotation spans carried by the resource text, which the loop
                // below looks for.
                val text = getContext().getText(R.string.seller_name) as SpannedString
                // The start is taken before appending, so the span search below covers only the
                // seller text and never the print-number line.
                val start = spannable.length
                spannable.append(text)
                spannable.applyArgAnnotations(payload)
                val spans = spannable.getSpans(start, spannable.length, Annotation::class.java)
                for (span in spans) {
                    // Only Annotation spans with key "arg" are styled; any other annotations in
                    // the seller text are left as they are.
                    if (span.key == "arg") {
                        val t0 = spannable.getSpanStart(span)
                        val t1 = spannable.getSpanEnd(span)
                        // All three spans share t0..t1, so the same stretch of text is purple,
                        // bold and tappable; the exclusive ends keep text inserted at either edge
                        // out of those spans.
                        spannable.setSpan(
                            ForegroundColorSpan(R.color.darkPurple.asColor(getContext())),
                            t0,
                            t1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spannable.setSpan(StyleSpan(Typeface.BOLD), t0, t1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannable.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                // The profile opened is the one for the post's userId, read when
                                // the tap happens.
                                val bundle = BaseProfileFragment.getLaunchBundle(row.basicPost.userId)
                                RemoteUserProfileActivity.StartMe(getContext(), bundle)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                // Keeps the color and bold spans instead of the default link style
                            }
                        }, t0, t1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }

            binding.infoTextView.text = spannable

            // The parent interface is assigned before bindListing, so the button has it from the
            // moment it is bound.
            binding.buyButton.parentDeselectItemsInterface = deselectItemsInterface
            binding.buyButton.bindListing(
                listing,
                R.color.button_background_color.asColor(getContext()),
                R.color.darkPurple.asColor(getContext()),
                R.color.mediumTextColor.asColor(itemView.context)
            )

            binding.buyButton.visible()
            binding.actionButton.gone()
        }
    }

    private fun bindSmartSheetBuyRow(row: SmartSheetBuyRow) {
        val bundle = row.bundle
        // This click listener is set only for buy rows; onBind clears it before each bind, so a
        // holder rebound to another row type does not open a previous bundle.
        binding.root.setOnClickListener {
            BundleDetailsActivity.StartMe(itemView.context, row.bundle.identifier)
        }

        // Each branch sets the icon as a side effect and yields the title text: direct-purchase
        // bundles get the buy-now icon and title, others the pack icon and title.
        binding.rowTitle.text = if (bundle.isDirectPurchaseBundle()) {
            binding.rowIcon.setImageResource(R.drawable.ic_buy_direct)
            R.string.Buy_Now.asString(itemView.context)
        } else {
            binding.rowIcon.setImageResource(R.drawable.ic_buy_pack)
            R.string.Buy_Pack.asString(itemView.context)
        }

        // Parts are joined with "  |  " in a fixed order: odds, print count, discount, then the
        // per-person limit, each optional except the print count.
        val builder = SpannableStringBuilder()
        row.oddsForObtania?.also { oddsForObtania ->
            val odds = oddsForObtania.odds
            // -- The odds text is bold
            StyleSpan(Typeface.BOLD).also { boldSpan ->
                val boldStart = builder.length
                // -- and colored
                ForegroundColorSpan(R.color.darkPurple.asColor(getContext())).also { span ->
                    val colorStart = builder.length
                    builder.append(
                        R.string.odds_percent.asString(
                            itemView.context,
                            odds
                        )
                    )
                    // colorStart and boldStart were both read before the single append, so both
                    // spans cover exactly the odds text; the separator appended next is not styled
                    // because the span ends are exclusive.
                    builder.setSpan(span, colorStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    builder.setSpan(boldSpan, boldStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    // The separator is added only when odds exist, so without odds the print count
                    // starts the text with no leading bar.
                    builder.append("  |  ")
                }
            }

        }

        builder.append(
            R.string.count_quiddprints_in_bundle.asString(
                getContext(),
                bundle.countPrints.asCommaString(),
                bundle.productType.getTitle(bundle.countPrints)
            )
        )

        // Any null in the chain skips the discount part entirely.
        bundle.roadmapItemAvailableForBoost?.reward?.factor?.also { factor ->
            builder.append("  |  ")
            ForegroundColorSpan(R.color.redColor.asColor(getContext())).also { span ->
                val start = builder.length
                // The start is taken before the append, so the red span covers only the percent
                // text. The factor times 100 is cut to an Int: 0.25 shows 25 and 0.333 shows 33.
                builder
                    .append(R.string.percent_off.asString(itemView.context, (factor * 100).toInt()))
                    .setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }

        binding.buyButton.parentDeselectItemsInterface = deselectItemsInterface
        binding.buyButton.bindQuiddbundle(
            bundle,
            R.color.button_background_color.asColor(itemView.context),
            R.color.darkPurple.asColor(itemView.context),
            R.color.mediumTextColor.asColor(itemView.context)
        )

        // A missing roadmap item or reward counts as not discounted, since only an exact true
        // passes.
        val isDiscounted = bundle.roadmapItemAvailableForBoost?.reward?.isDiscount() == true

        // These assignments come after bindQuiddbundle, so they replace any text that call gave
        // the button.
        if (isDiscounted) {
            binding.buyButton.text = bundle.bundleCostReduced?.asCommaString()
            binding.buyButton.primaryText = bundle.bundleCostReduced?.asCommaString()
        }

        // A limit of zero or less adds nothing, so only a positive limit is shown.
        if (bundle.limitPerUser > 0) {
            builder.append("  |  ")
                .append(R.string.Limit_X_per_person.asString(itemView.context, bundle.limitPerUser))
        }

        // The text is assigned only here, after the limit part, so every part appended above is
        // shown, including the one added after the button was bound.
        binding.infoTextView.text = builder

        binding.actionButton.gone()
        binding.buyButton.visible()
    }

    private fun bindSmartSheetSellRow(row: SmartSheetSellRow) {
        binding.rowIcon.setImageResource(R.drawable.ic_sell)
        binding.rowTitle.text = R.string.Sell.asString(itemView.context)

        // A restricted item shows the owned count plus the text about when the aftermarket opens;
        // otherwise only the owned count is shown, as a plain string.
        binding.infoTextView.text = if (row.obtania.isRestrictedForCashOrCoinAftermarketSale()) {
            SpannableStringBuilder().also { spannable ->
                spannable
                    .append(
                        R.string.You_own_x_amount.asString(
                            itemView.context,
                            row.obtania.countPrintsOwned.asCommaString()
                        )
                    )
                    .append("  |  ")
                    .append(row.obtania.getAftermarketOpensInString(getContext()))
            }
        } else {
            R.string.You_own_x_amount.asString(itemView.context, row.obtania.countPrintsOwned.asCommaString())
        }

        binding.actionButton.text = R.string.List.asString(itemView.context)
        binding.actionButton.visible()
        binding.buyButton.gone()
    }

    private fun bindSmartSheetSetRow(row: SmartSheetSetRow) {
        binding.rowIcon.setImageResource(R.drawable.ic_view_sets)
        binding.rowTitle.text = R.string.View_Set.asString(itemView.context)
        // timestampPublished is divided by 1000 before being passed to prettyDate.
        binding.infoTextView.text = R.string.originally_released_on.asString(
            itemView.context,
            ObtaniaTimeUtils.prettyDate(row.obtaniaSet.timestampPublished / 1000)
        )
        binding.actionButton.text = R.string.Set.asString(itemView.context)
        binding.actionButton.visible()
        binding.buyButton.gone()
    }

    private fun bindSmartSheetShopListingRow(row: SmartSheetListingRow) {
        binding.rowIcon.setImageResource(R.drawable.ic_view_listing)
        binding.rowTitle.text = R.string.shop_listings.asString(itemView.context)
        // listingCounts fills the number in the available-for-sale text.
        binding.infoTextView.text = R.string.x_available_for_sale.asString(itemView.context, row.listingCounts)
        binding.actionButton.text = R.string.Go.asString(itemView.context)
        binding.actionButton.visible()
        binding.buyButton.gone()
    }

    /**
     * Called through DeselectItemsInterface; the only effect here is to call changeState on the
     * buy button.
     */
    override fun deselectAll() {
        binding.buyButton.changeState()
    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            deselectItemsInterface: DeselectItemsInterface,
            onPositionTapped: (Int) -> Unit
        ): SmartSheetItemViewHolder {
            // attachToRoot is false because RecyclerView adds the item view to the list itself;
            // the parent is still passed so the layout parameters of the row root apply.
            val binding = SmartSheetItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SmartSheetItemViewHolder(binding, deselectItemsInterface, onPositionTapped)
        }
    }
}
