/*
 * Renders one row of a print's info list in a RecyclerView: a label, a details text, up to eight
 * chips and a trailing arrow icon, all chosen by which PrintInfoRows subtype is bound. newInstance
 * inflates the row layout and wraps it in a holder. The constructor wires a whole-row click that
 * hands the most recently bound row to the caller's callback, and four classification chips that
 * open a shared explanation dialog. onBind first stores the row, then its per-subtype branch sets
 * the label, the details text and its color, and the visibility of every chip and the arrow.
 * Holders are recycled, so every branch sets all eight chips and the arrow, even the ones it never
 * shows, and a row never inherits visibility from the one bound before it.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.info

import android.text.SpannableStringBuilder
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.dialogs.DialogHelper
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asMediumDateString
import com.obtania.obtania.core.extensions.asQuantityString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.isEmpty
import com.obtania.obtania.databinding.PrintInfoRowItemBinding
import com.obtania.obtania.enums.Enums.ObtaniaSetType
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.isInsertQualifying
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.isMintedAndNotNull
import com.obtania.obtania.ui.extensions.layoutInflater
import com.obtania.obtania.ui.extensions.visible
import com.obtania.obtania.ui.extensions.enums.productNameCapitalizedResId
import com.obtania.obtania.ui.extensions.enums.resourceId
import com.obtania.obtania.ui.extensions.enums.titleResId

/**
 * The binding's root becomes itemView; onClick receives the bound PrintInfoRows value itself, so
 * the caller can tell which row was tapped by its subtype and fields.
 */
class PrintInfoRowItemViewHolder(
    private val binding: PrintInfoRowItemBinding,
    onClick: (item: PrintInfoRows) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Stays null until the first onBind; the root click listener reads it, so a tap before any
     * bind does nothing instead of invoking the callback.
     */
    private var currentItem: PrintInfoRows? = null
    init {
        // One listener shared by the four classification chips; it ignores which chip was tapped
        // and always opens the same classification dialog with this holder's context.
        val obtaniaItemTypeClickListener = View.OnClickListener {
            DialogHelper.showItemClassificationDialog(context)
        }
        // currentItem is read when the tap happens, not when the listener is made, so a recycled
        // holder forwards whatever row it was last bound to.
        binding.root.setOnClickListener {
            currentItem?.let {
                onClick.invoke(it)
            }
        }

        // Only these four chips get the dialog listener; the aftermarket, needIt, lower and nft
        // chips get none here.
        binding.collectorsEditionChip.setOnClickListener(obtaniaItemTypeClickListener)
        binding.mintableChip.setOnClickListener(obtaniaItemTypeClickListener)
        binding.awardEditionChip.setOnClickListener(obtaniaItemTypeClickListener)
        binding.insertChip.setOnClickListener(obtaniaItemTypeClickListener)
    }

    /**
     * Sets currentItem before filling the views, so a tap that arrives after this call forwards
     * the new row; each branch below uses "-" as the placeholder for any missing value.
     */
    fun onBind(row: PrintInfoRows) {
        currentItem = row
        when (row) {
            is PrintInfoRows.SetName -> {
                // set name
                binding.itemTextView.text = asString(R.string.Set, context)
                // A null set shows "-" instead of a blank details line.
                binding.itemDetailsTextView.text = row.set?.title ?: "-"
                // The purple details color is used only by this branch and BrandName, the two
                // branches that pair it with a visible arrow.
                binding.itemDetailsTextView.setTextColor(asColor(R.color.darkPurple, context))
                binding.itemDetailsTextView.visible()
                binding.aftermarketChip.visibility = GONE
                binding.needItChip.visibility = GONE
                binding.collectorsEditionChip.visibility = GONE
                binding.mintableChip.visibility = GONE
                binding.awardEditionChip.visibility = GONE
                binding.insertChip.visibility = GONE
                binding.lowerChip.visibility = GONE
                binding.nftChip.visibility = GONE
                // The arrow is shown here, in BrandName and AftermarketSaleStatus, and in
                // MyCollectionStats when more than one print is owned; the root click listener
                // fires for every row either way.
                binding.nextIcon.visible()
            }
            is PrintInfoRows.ReleaseDate -> {
                // release date
                binding.itemTextView.text = if (row.isSetReleaseDate) {
                    // item view is set release date
                    asString(R.string.Release_Date, context)
                } else {
                    // item view is print date
                    asString(R.string.print_date, context)
                }
                // The stored date is divided by 1000 before formatting, and the integer division
                // drops the remainder, e.g. 1,700,000,000,999 becomes 1,700,000,000; a null date
                // shows "-".
                binding.itemDetailsTextView.text = row.date?.let {
                    (it.toLong() / 1000).asMediumDateString()
                } ?: "-"
                binding.itemDetailsTextView.setTextColor(asColor(R.color.darkTextColor, context))
                binding.itemDetailsTextView.visible()
                binding.aftermarketChip.visibility = GONE
                binding.needItChip.visibility = GONE
                binding.collectorsEditionChip.visibility = GONE
                binding.mintableChip.visibility = GONE
                binding.awardEditionChip.visibility = GONE
                binding.insertChip.visibility = GONE
                binding.lowerChip.visibility = GONE
                binding.nftChip.visibility = GONE
                binding.nextIcon.gone()
            }
            is PrintInfoRows.Publisher -> {
                // publisher name
                binding.itemTextView.text = asString(R.string.publisher, context)
                // The publisher is reached through the channel, so a null channel or a null
                // publisher both give "-".
                binding.itemDetailsTextView.text = row.channel?.publisher?.title ?: "-"
                binding.itemDetailsTextView.setTextColor(asColor(R.color.darkTextColor, context))
                binding.itemDetailsTextView.visible()
                binding.aftermarketChip.visibility = GONE
                binding.needItChip.visibility = GONE
                binding.collectorsEditionChip.visibility = GONE
                binding.mintableChip.visibility = GONE
                binding.awardEditionChip.visibility = GONE
                binding.insertChip.visibility = GONE
                binding.lowerChip.visibility = GONE
                binding.nftChip.visibility = GONE
                binding.nextIcon.gone()
            }
            is PrintInfoRows.BrandName -> {
                // brand
                binding.itemTextView.text = asString(R.string.brand, context)
                binding.itemDetailsTextView.text = row.channel?.title ?: "-"
                binding.itemDetailsTextView.setTextColor(asColor(R.color.darkPurple, context))
                binding.itemDetailsTextView.visible()
                binding.aftermarketChip.visibility = GONE
                binding.needItChip.visibility = GONE
                binding.collectorsEditionChip.visibility = GONE
                binding.mintableChip.visibility = GONE
                binding.awardEditionChip.visibility = GONE
                binding.insertChip.visibility = GONE
                binding.lowerChip.visibility = GONE
                binding.nftChip.visibility = GONE
                binding.nextIcon.visible()
            }
            is PrintInfoRows.Legal -> {
                // legal
                binding.itemTextView.text = asString(R.string.legal, context)
                binding.itemDetailsTextView.text = row.smartSheetData?.copyright ?: "-"
                binding.itemDetailsTextView.setTextColor(asColor(R.color.darkTextColor, context))
                binding.itemDetailsTextView.visible()
                binding.aftermarketChip.visibility = GONE
                binding.needItChip.visibility = GONE
                binding.collectorsEditionChip.visibility = GONE
                binding.mintableChip.visibility = GONE
                binding.awardEditionChip.visibility = GONE
                binding.insertChip.visibility = GONE
                binding.lowerChip.visibility = GONE
                binding.nftChip.visibility = GONE
                binding.nextIcon.gone()
            }
            is PrintInfoRows.PrintNumber -> {
                // print number
                binding.itemTextView.text = asString(R.string.print_number, context)
                binding.itemDetailsTextView.setTextColor(asColor(R.color.darkTextColor, context))
                // The print number is turned into a Long before it is passed as the format
                // argument of the printNumber string; a null number shows "-".
                binding.itemDetailsTextView.text = row.printNumber?.let {
                    it.toLong().let { printNumber ->
                        asString(R.string.printNumber, context, printNumber)
                    }
                } ?: "-"
                binding.itemDetailsTextView.visible()
                binding.aftermarketChip.visibility = GONE
                binding.needItChip.visibility = GONE
                binding.collectorsEditionChip.visibility = GONE
                binding.mintableChip.visibility = GONE
                binding.awardEditionChip.visibility = GONE
                binding.insertChip.visibility = GONE
                binding.lowerChip.visibility = GONE
                binding.nftChip.visibility = GONE
                binding.nextIcon.gone()
            }
            is PrintInfoRows.ListingDescription -> {
                // listing description
                binding.itemTextView.text = asString(R.string.description, context)
                binding.itemDetailsTextView.setTextColor(asColor(R.color.darkTextColor, context))
                // takeIf maps empty text to null, so a missing post, null text and empty text all
                // end up as "-".
                binding.itemDetailsTextView.text = row.post?.text
                    ?.takeIf { !it.isEmpty() } ?: "-"
                binding.itemDetailsTextView.visible()
                binding.aftermarketChip.visibility = GONE
                binding.needItChip.visibility = GONE
                binding.collectorsEditionChip.visibility = GONE
                binding.mintableChip.visibility = GONE
                binding.awardEditionChip.visibility = GONE
                binding.insertChip.visibility = GONE
                binding.lowerChip.visibility = GONE
                binding.nftChip.visibility = GONE
                binding.nextIcon.gone()
            }
            is PrintInfoRows.Edition -> {
                // edition
                binding.itemTextView.text = asString(R.string.Edition, context)
                binding.itemDetailsTextView.setTextColor(asColor(R.color.darkTextColor, context))
                // A known print edition wins and is shown as a plain number; only without one does
                // the row fall back to the total edition count, preferring the set's count over
                // the obtania's own.
                binding.itemDetailsTextView.text = row.printEdition?.asCommaString() ?: row.obtania?.run {
                    // Example: a set edition of 3 and an obtania edition of 1 give 3; with no
                    // obtaniaSet, or a null set edition, the obtania's own count of 1 is used.
                    val totalEditions = obtaniaSet?.edition ?: edition
                    // totalEditions is passed twice: once to pick the plural form and once as the
                    // format argument, so 1 uses the singular text and 3 the plural one with the
                    // number filled in.
                    asQuantityString(R.plurals.x_total_editions, context, totalEditions, totalEditions)
                } ?: "-"
                binding.itemDetailsTextView.visible()
                binding.aftermarketChip.visibility = GONE
                binding.needItChip.visibility = GONE
                binding.collectorsEditionChip.visibility = GONE
                binding.mintableChip.visibility = GONE
                binding.awardEditionChip.visibility = GONE
                binding.insertChip.visibility = GONE
                binding.lowerChip.visibility = GONE
                binding.nftChip.visibility = GONE
                binding.nextIcon.gone()
            }
            is PrintInfoRows.ProductType -> {
                // product type
                binding.itemTextView.text = asString(R.string.Product_Type, context)
                binding.itemDetailsTextView.setTextColor(asColor(R.color.darkTextColor, context))
                // Asking for the plural resource with a quantity of 1 yields the singular product
                // name; a null productType shows "-".
                binding.itemDetailsTextView.text = row.productType?.run {
                    asQuantityString(productNameCapitalizedResId, context, 1)
                } ?: "-"
                binding.itemDetailsTextView.visible()
                binding.aftermarketChip.visibility = GONE
                binding.needItChip.visibility = GONE
                binding.lowerChip.visibility = GONE
                binding.collectorsEditionChip.visibility = GONE
                binding.mintableChip.visibility = GONE
                binding.awardEditionChip.visibility = GONE
                binding.insertChip.visibility = GONE
                binding.nftChip.visibility = GONE
                binding.nextIcon.gone()
            }
            is PrintInfoRows.ItemType -> {
                // item type: chips
                binding.itemTextView.text = asString(R.string.item_type, context)
                // Mintable shows only while the print is not yet minted; the nft chip below shows
                // exactly when it is, so the two chips are never visible together.
                binding.mintableChip.visibility = if (row.isMintable && !row.print.isMintedAndNotNull()) {
                    VISIBLE
                } else {
                    GONE
                }
                binding.nftChip.visibility = if (row.print.isMintedAndNotNull()) {
                    VISIBLE
                } else {
                    GONE
                }
                binding.aftermarketChip.visibility = GONE
                binding.needItChip.visibility = GONE
                binding.lowerChip.visibility = GONE
                // setType matches at most one of Collectors_Edition and Award, so at most one of
                // these two chips shows.
                binding.collectorsEditionChip.visibility = if (row.setType == ObtaniaSetType.Collectors_Edition) {
                    VISIBLE
                } else {
                    GONE
                }
                binding.awardEditionChip.visibility = if (row.setType == ObtaniaSetType.Award) {
                    VISIBLE
                } else {
                    GONE
                }

                // With no print, the wish count passed in defaults to 0 and the null print itself
                // is handed on to isInsertQualifying.
                val isInsertPrint = row.print.isInsertQualifying(row.print?.totalCountOfWishesForThisPrint ?: 0)

                // The insert chip needs both a Standard set and a qualifying print.
                binding.insertChip.visibility = if (row.setType == ObtaniaSetType.Standard && isInsertPrint) {
                    VISIBLE
                } else {
                    GONE
                }
                // For a Standard set exactly one of the insert chip or the Standard title text is
                // visible; for any other set type the details text is hidden and only chips
                // describe the type. This branch leaves the details text color as the previous
                // bind set it.
                if (row.setType == ObtaniaSetType.Standard && !isInsertPrint) {
                    binding.itemDetailsTextView.text = asString(row.setType.titleResId, context)
                    binding.itemDetailsTextView.visibility = VISIBLE
                } else {
                    binding.itemDetailsTextView.visibility = GONE
                }
                binding.nextIcon.gone()
            }
            is PrintInfoRows.MyCollectionStats -> {
                // my collection
                binding.itemTextView.text = asString(R.string.my_collection, context)
                binding.itemDetailsTextView.setTextColor(asColor(R.color.darkTextColor, context))
                // With obtania present, the let block decides needIt and the arrow and returns the
                // text; with it null, the run block below hides everything and returns "-".
                binding.itemDetailsTextView.text = row.obtania?.let {
                    val printsOwnedCount = it.countPrintsOwned
                    // Zero owned prints turns on the needIt chip, which makes the text below empty
                    // and hides the details view further down.
                    val noPrintsOwned = printsOwnedCount == 0

                    binding.needItChip.visibility = if (noPrintsOwned) {
                        VISIBLE
                    } else {
                        GONE
                    }

                    // The arrow shows only for two or more owned prints; exactly one owned print
                    // shows the text without the arrow.
                    binding.nextIcon.visibility = if (printsOwnedCount > 1) {
                        VISIBLE
                    } else {
                        GONE
                    }

                    // This tests the chip just set, which is the same condition as noPrintsOwned.
                    if (binding.needItChip.visibility == VISIBLE) {
                        // Don't show any data if the "needIt" chip is showing.
                        ""
                    } else {
                        val ctx = itemView.context
                        // Example: 3 owned prints, a most valuable print of edition 1 and 2 listed
                        // give three lines: prints owned, best print, prints listed; with no most
                        // valuable print the middle line is skipped and the text has two lines.
                        val builder: SpannableStringBuilder = SpannableStringBuilder(asString(R.string.Prints_Owned_x, ctx, printsOwnedCount))
                        row.obtania?.mostValuablePrint?.let {
                            builder.append("\n")
                            // The Best Print wording is chosen for more than one owned print; a
                            // single owned print uses the plain Print wording with the same
                            // ordinal edition and print number.
                            builder.append(asString(if (row.obtania?.countPrintsOwned!! > 1)
                            { R.string.Best_Print_ordinal_Ed_HASHTAG_PRINTNUMBER_PRINTTOTAL }
                            else { R.string.Print_ordinal_Ed_HASHTAG_PRINTNUMBER_PRINTTOTAL },
                            context,
                            it.edition.asOrdinalString(), it.printNumber))
                        }
                        builder.append("\n")
                        // A null listing count counts as 0, which shows the not-listed text rather
                        // than a count of zero.
                        val countPrintsListed = row.countPrintsListed ?: 0
                        builder.append(
                            if (countPrintsListed > 0) {
                                asString(R.string.Prints_listed_x, context, countPrintsListed)
                            } else {
                                asString(R.string.not_listed, context)
                            }
                        )
                        builder
                    }
                } ?: run {
                    // No obtania means no ownership data, so every chip and the arrow are hidden
                    // and the details text is "-".
                    binding.aftermarketChip.visibility = GONE
                    binding.needItChip.visibility = GONE
                    binding.collectorsEditionChip.visibility = GONE
                    binding.mintableChip.visibility = GONE
                    binding.awardEditionChip.visibility = GONE
                    binding.insertChip.visibility = GONE
                    binding.lowerChip.visibility = GONE
                    binding.nextIcon.visibility = GONE
                    binding.nftChip.visibility = GONE
                    "-"
                }
                // The details view is hidden exactly when needIt shows, so the empty string built
                // above is never displayed.
                binding.itemDetailsTextView.visibility = if (binding.needItChip.visibility == VISIBLE) {
                    GONE
                } else {
                    VISIBLE
                }
                // These chips are reset again on both paths; needIt and the arrow keep the values
                // chosen above.
                binding.aftermarketChip.visibility = GONE
                binding.collectorsEditionChip.visibility = GONE
                binding.mintableChip.visibility = GONE
                binding.awardEditionChip.visibility = GONE
                binding.insertChip.visibility = GONE
                binding.nftChip.visibility = GONE
                // The lower chip depends only on the row's flag, so it can appear next to the
                // needIt chip or the stats text.
                binding.lowerChip.visibility = if (row.shouldShowLowerChip) VISIBLE else GONE
            }
            is PrintInfoRows.PrimaryMarketSaleStatus -> {
                // primary market sale status
                binding.itemTextView.text = asString(R.string.primary_market, context)
                binding.itemDetailsTextView.setTextColor(asColor(R.color.darkTextColor, context))
                binding.itemDetailsTextView.visible()
                // Sale status and store state are resolved on their own, so either half can be "-"
                // while the other is filled, e.g. "-  |  " followed by the store-open text when
                // only the set is known.
                val saleStatus = row.obtania?.saleStatus?.let { asString(it.resourceId, context) } ?: "-"
                val storeAvailabilityStatus = row.set?.let {
                    // A restricted set reads as store closed; any other set reads as store open; a
                    // null set gives "-".
                    if (it.restrictedSet) {
                        asString(R.string.store_closed, context)
                    } else {
                        asString(R.string.store_open, context)
                    }
                } ?: "-"
                // The two parts are joined with a padded bar into one line of details text.
                binding.itemDetailsTextView.text = SpannableStringBuilder().append(saleStatus).append("  |  ").append(storeAvailabilityStatus)
                binding.aftermarketChip.visibility = GONE
                binding.needItChip.visibility = GONE
                binding.collectorsEditionChip.visibility = GONE
                binding.mintableChip.visibility = GONE
                binding.awardEditionChip.visibility = GONE
                binding.insertChip.visibility = GONE
                binding.lowerChip.visibility = GONE
                binding.nftChip.visibility = GONE
                binding.nextIcon.gone()
            }
            is PrintInfoRows.AftermarketSaleStatus -> {
                // aftermarket sale status
                binding.itemTextView.text = asString(R.string.Aftermarket, context)
                // Example: a non-transferable print whose obtania is restricted for cash but not
                // coin falls past the first three branches and shows Coin_Aftermarket_Only.
                binding.itemDetailsTextView.text = when {
                    // The transferable check comes first and wins over all market states, even
                    // when the obtania is null.
                    row.print?.isTransferable == true -> {
                        // restricted to direct transfers only
                        asString(R.string.direct_transfers_only, context)
                    }
                    row.obtania == null -> {
                        // no obtania data
                        "-"
                    }
                    // After the null check above, obtania is known to be non-null, so the later
                    // branches can read it without the operator; the order matters because the
                    // both-closed case must be tested before either single case.
                    row.obtania!!.isRestrictedForCashAftermarketSale() && row.obtania.isRestrictedForCoinAftermarketSale() -> {
                        // Both cash and coin markets are closed.
                        asString(R.string.all_markets_closed, context)
                    }
                    row.obtania.isRestrictedForCashAftermarketSale() -> {
                        // Cash aftermarket is closed, so coin market must be open.
                        asString(R.string.Coin_Aftermarket_Only, context)
                    }
                    row.obtania.isRestrictedForCoinAftermarketSale() -> {
                        // Coin aftermarket is closed, cash must be open.
                        asString(R.string.Cash_Aftermarket_Only, context)
                    }
                    else -> {
                        // Both cash and coin aftermarket are open.
                        asString(R.string.all_markets_open, context)
                    }
                }
                binding.itemDetailsTextView.setTextColor(asColor(R.color.darkTextColor, context))
                binding.itemDetailsTextView.visible()
                binding.aftermarketChip.visibility = GONE
                binding.needItChip.visibility = GONE
                binding.collectorsEditionChip.visibility = GONE
                binding.mintableChip.visibility = GONE
                binding.awardEditionChip.visibility = GONE
                binding.insertChip.visibility = GONE
                binding.lowerChip.visibility = GONE
                binding.nftChip.visibility = GONE
                // This row shows the arrow while keeping the dark text color, unlike SetName and
                // BrandName.
                binding.nextIcon.visible()
            }
            is PrintInfoRows.PrintCountCirculation -> {
                // print count circulation
                binding.itemTextView.text = asString(R.string.circulated_prints, context)
                binding.itemDetailsTextView.setTextColor(asColor(R.color.darkTextColor, context))
                // The circulated count is comma formatted; a null count shows "-".
                binding.itemDetailsTextView.text = row.count?.asCommaString() ?: "-"
                binding.itemDetailsTextView.visible()
                binding.aftermarketChip.visibility = GONE
                binding.needItChip.visibility = GONE
                binding.collectorsEditionChip.visibility = GONE
                binding.mintableChip.visibility = GONE
                binding.awardEditionChip.visibility = GONE
                binding.insertChip.visibility = GONE
                binding.lowerChip.visibility = GONE
                binding.nftChip.visibility = GONE
                binding.nextIcon.gone()
            }
            is PrintInfoRows.PrintCount -> {
                // print count
                binding.itemTextView.text = asString(R.string.print_count, context)
                binding.itemDetailsTextView.setTextColor(asColor(R.color.darkTextColor, context))
                binding.itemDetailsTextView.text = row.obtania?.let {
                    // When the flag is set, one entry per edition is listed; otherwise the single
                    // total print count is shown.
                    if (row.showFirstTwoEditionPrintCounts) {
                        // get the number of editions in this quiddset.
                        (it.obtaniaSet?.edition ?: it.edition).let { numEditions ->
                            // Display the print count of each edition, separated by commas.
                            // This code supports 1 through N editions.
                            SpannableStringBuilder().also { editions ->
                                for (i in 1..numEditions) {
                                    // Editions are counted from 1, so the loop asks for editions 1
                                    // through numEditions inclusive.
                                    val printCountInEdition = it.getCountOfPrintsInEdition(i)
                                    val ordinalEdition = i.asOrdinalString()
                                    editions.append(
                                        asString(R.string.ordinal_count_edition, context, ordinalEdition, printCountInEdition)
                                    )
                                    // The separator is added only between entries, e.g. three
                                    // editions give "1st…, 2nd…, 3rd…" with no comma after the
                                    // last; a count of 0 gives an empty range and empty text
                                    // rather than "-".
                                    if (i < numEditions) {
                                        editions.append(", ")
                                    }
                                }
                            }
                        }
                    } else {
                        // Without the per-edition flag the total is comma formatted as one number.
                        it.countTotalPrints.asCommaString()
                    }
                } ?: "-"
                binding.itemDetailsTextView.visible()
                binding.aftermarketChip.visibility = GONE
                binding.needItChip.visibility = GONE
                binding.collectorsEditionChip.visibility = GONE
                binding.mintableChip.visibility = GONE
                binding.awardEditionChip.visibility = GONE
                binding.insertChip.visibility = GONE
                binding.lowerChip.visibility = GONE
                binding.nftChip.visibility = GONE
                binding.nextIcon.gone()
            }
            is PrintInfoRows.WishDemand -> {
                // wish demand
                binding.itemTextView.text = asString(R.string.Demand, context)
                binding.itemDetailsTextView.setTextColor(asColor(R.color.darkTextColor, context))
                // Each part is added only when present, so with no wish count and no bid the text
                // is empty rather than "-".
                binding.itemDetailsTextView.text = SpannableStringBuilder().also {
                    row.wishCount?.let { wishCount ->
                        it.append(asString(R.string.wishes_x, context, wishCount.toInt()))
                    }
                    row.maxBid?.let { bidAmount ->
                        if (it.isNotEmpty()) {
                            it.append("\n")
                        }
                        // The bid amount is turned into a Double and formatted as currency before
                        // it fills the highest-bid string.
                        it.append(asString(R.string.highest_bid_x, context, bidAmount.toDouble().asFormattedCurrency()))
                    }
                }
                binding.itemDetailsTextView.visible()
                binding.aftermarketChip.visibility = GONE
                binding.collectorsEditionChip.visibility = GONE
                binding.mintableChip.visibility = GONE
                binding.awardEditionChip.visibility = GONE
                binding.insertChip.visibility = GONE
                binding.lowerChip.visibility = GONE
                binding.nftChip.visibility = GONE
                binding.needItChip.visibility = GONE
                binding.nextIcon.gone()
            }
        }
    }

    companion object {
        /**
         * The layout is inflated with attachToRoot false, as RecyclerView adds the item view to
         * the parent itself.
         */
        fun newInstance(parent: ViewGroup, onClick: (item: PrintInfoRows) -> Unit): PrintInfoRowItemViewHolder {
            return PrintInfoRowItemViewHolder(
                PrintInfoRowItemBinding.inflate(parent.layoutInflater, parent, false),
                onClick
            )
        }
    }
}
