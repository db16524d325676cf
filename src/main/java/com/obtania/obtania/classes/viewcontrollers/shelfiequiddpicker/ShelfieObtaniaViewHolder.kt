/*
 * Shows one obtania, or one of its prints, as a row in a RecyclerView picker and reports taps to a
 * listener. onBindObtania falls back to a plain layout when the obtania has no most valuable
 * print. Otherwise it and onBindObtaniaPrint both go through onBindBaseObtania, which sets the
 * chip, image and title, edition line, quantity, bid text and click behaviour. The
 * isUserCreatingListing flag is fixed at construction and decides whether quantity shows and
 * whether sale restrictions are checked. Because holders are recycled, every bind path sets each
 * view's visibility, alpha and click listener again rather than relying on earlier state.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker

import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.utils.ImageSizesUtils
import com.obtania.obtania.databinding.ItemShelfieObtaniaPickBinding
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.Shiny
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaSmallChipComponent
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaOnClickListener
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.getAftermarketOpensInString
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.invisible
import com.obtania.obtania.ui.extensions.layoutInflater
import com.obtania.obtania.ui.extensions.loadObtaniaImage
import com.obtania.obtania.ui.extensions.visible
import java.lang.ref.WeakReference

/**
 * The listener is held through a WeakReference, so the holder does not keep it alive; once it has
 * been collected, get() returns null and taps do nothing.
 */
class ShelfieObtaniaViewHolder(
    private val binding: ItemShelfieObtaniaPickBinding,
    private val listener: WeakReference<ShelfieObtaniaPickerListener>,
    private val isUserCreatingListing: Boolean
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Built once over the root view and rebound on every bind, so a recycled holder reuses the
     * same chip component.
     */
    private val smallChipComponent: ObtaniaSmallChipComponent

    init {
        smallChipComponent = ObtaniaSmallChipComponent(binding.root)
    }

    /**
     * Outside listing mode the count is removed from layout entirely. In listing mode a count of 1
     * is hidden but keeps its space, and any other count, including 0, is shown with the x_N
     * string; for example, 3 owned prints shows the view with 3.
     */
    private fun formatQuantityTextView(obtania: Obtania?) {
        if (isUserCreatingListing == false) {
            binding.quantityTextView.gone()
        } else {
            // A null obtania counts as one owned print.
            val qty = if (obtania != null) obtania.getCountPrintsOwned() else 1
            if (qty == 1) {
                binding.quantityTextView.invisible()
            } else {
                binding.quantityTextView.visible()
                binding.quantityTextView.text = R.string.x_N.asString(qty)
            }
        }
    }

    /**
     * printNumber and edition come from the caller, so the edition line can describe either the
     * most valuable print or a chosen print. The image and title still always follow the obtania's
     * most valuable print, even when a specific print is passed.
     */
    private fun onBindBaseObtania(obtania: Obtania, obtaniaPrint: ObtaniaPrint?, printNumber: Long, edition: Int) {
        val binding = binding
        // The chip uses the given print when present, else the obtania's most valuable print.
        smallChipComponent.bind(obtania, obtaniaPrint ?: obtania.mostValuableObtaniaPrint)

        // True only when the most valuable print has a shiny; otherwise the plain obtania image and
        // title are shown.
        var shinyOrNullOrNonShiny = false
        val maybeShiny = obtania.mostValuablePrint
        if (maybeShiny != null) {
            val shiny = maybeShiny.shiny
            if (shiny != null) {
                shinyOrNullOrNonShiny = true
                onBindShinyPrint(shiny)
            }
            if (shinyOrNullOrNonShiny == false) {
                onBindNonShinyObtaniaPrint(obtania)
            }
        } else {
            onBindNonShinyObtaniaPrint(obtania)
        }

        // Joins the edition's ordinal form and the comma-formatted print number in one string
        // resource.
        binding.obtaniaEditionTextView.text = ResourceManager.getResourceString(
            R.string.ordinal_pipe_hashtag_print_number,
            edition.asOrdinalString(),
            printNumber.asCommaString()
        )
        binding.obtaniaEditionTextView.visible()

        formatQuantityTextView(obtania)

        val maxWishBid = obtania.maxWishBid
        if (maxWishBid != null) {
            // The bid line comes first; wish and listing counts are each added on a new line only
            // when non-null, with the Wishes_x and TITLE_Listings strings.
            binding.maxBidTextView.apply {
                text =
                    SpannableStringBuilder()
                        .append(R.string.Bid_x.asString(maxWishBid.asFormattedCurrency()))
                        .also { ssb ->
                            obtania.totalCountOfWishesForThisObtania?.also {
                                ssb.append("\n")
                                ssb.append(R.string.Wishes_x.asString(context, it))
                            }
                            obtania.totalCountOfListingsForThisObtania?.also {
                                ssb.append("\n")
                                ssb.append(R.string.TITLE_Listings.asString(context, it))
                            }
                        }
                visibility = View.VISIBLE
            }
        }

        // Kept apart from the block above so that a recycled row that showed a bid before has the
        // view cleared when this obtania has none.
        if (maxWishBid == null) {
            binding.maxBidTextView.visibility = View.GONE
        }

        // The restriction check runs only when creating a listing and the obtania has neither a max
        // wish bid nor a wish count; any bid or wish count skips it and uses the plain pick
        // listener.
        if (isUserCreatingListing && obtania.maxWishBid == null && obtania.totalCountOfWishesForThisObtania == null) {
            // The combined cash-and-coin restriction is tested first, so it wins over the single
            // cash or coin cases below. Only this branch dims the image and quantity to 0.39.
            if (obtania.isRestrictedForCashAndCoinAftermarketSale) {
                binding.quantityTextView.alpha = .39f
                binding.obtaniaImageView.alpha = .39f
                binding.restrictedTextView.apply {
                    text = R.string.Not_Ready_for_Sale.asString(context)
                    visible()
                }
                // A obtania closed to both cash and coin sale is never passed to onObtaniaItemPicked;
                // tapping only shows when the aftermarket opens.
                itemView.setOnClickListener { view ->
                    showAftermarketOpensIn(
                        obtania,
                        this@ShelfieObtaniaViewHolder,
                        view
                    )
                }
            } else if (obtania.isRestrictedForCashAftermarketSale) {
                // A cash-only or coin-only restriction just labels the row; the obtania can still
                // be picked at full opacity.
                binding.quantityTextView.alpha = 1f
                binding.obtaniaImageView.alpha = 1f
                binding.restrictedTextView.apply {
                    text = R.string.cash_listings_closed.asString(context)
                    visible()
                }
                itemView.setOnClickListener(
                    ObtaniaOnClickListener {
                        listener.get()?.onObtaniaItemPicked(obtania)
                    }
                )
            } else if (obtania.isRestrictedForCoinAftermarketSale) {
                binding.quantityTextView.alpha = 1f
                binding.obtaniaImageView.alpha = 1f
                binding.restrictedTextView.apply {
                    text = R.string.coin_listings_closed.asString(context)
                    visible()
                }
                itemView.setOnClickListener(
                    ObtaniaOnClickListener {
                        listener.get()?.onObtaniaItemPicked(obtania)
                    }
                )
            } else {
                binding.quantityTextView.alpha = 1f
                binding.obtaniaImageView.alpha = 1f
                binding.restrictedTextView.gone()
                itemView.setOnClickListener(
                    ObtaniaOnClickListener {
                        listener.get()?.onObtaniaItemPicked(obtania)
                    }
                )
            }
        } else {
            // Resetting opacity and hiding the label here matters because a recycled holder may
            // still carry dimming from an earlier restricted bind.
            binding.quantityTextView.alpha = 1f
            binding.obtaniaImageView.alpha = 1f
            binding.restrictedTextView.gone()
            itemView.setOnClickListener(
                ObtaniaOnClickListener {
                    listener.get()?.onObtaniaItemPicked(obtania)
                }
            )
        }
    }

    /**
     * Shows a long Snackbar anchored on the tapped view. When no opens-in string is available,
     * nothing is shown. The viewHolder argument is used only for its context.
     */
    private fun showAftermarketOpensIn(obtania: Obtania, viewHolder: ShelfieObtaniaViewHolder, itemView: View) {
        obtania.getAftermarketOpensInString(viewHolder.context)?.let{
            Snackbar.make(
                itemView,
                it,
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Loads the obtania's own image and title, used when there is no shiny to show.
     */
    private fun onBindNonShinyObtaniaPrint(obtania: Obtania) {
        val binding = binding
        val obtaniaImageView =
            binding.obtaniaImageView
        obtaniaImageView.loadObtaniaImage(obtania)
        binding.obtaniaNameTextView.text = obtania.title
    }

    /**
     * Loads the shiny's large image through the Glide wrapper at the default thumbnail width, with
     * a loading placeholder, and uses the shiny's title.
     */
    private fun onBindShinyPrint(shiny: Shiny) {
        ObtaniaGlideUtils.genericObtaniaGlideWrapper(
            binding.obtaniaImageView,
            UrlHelper.ImageCategory.Obtania,
            shiny.imageLarge,
            ImageSizesUtils.GetDefaultObtaniaThumbnailWidth(),
            useLoadingPlaceholder = true
        )
        binding.obtaniaNameTextView.text = shiny.title
    }

    /**
     * Without a most valuable print there is no print number or edition. The row therefore hides
     * the edition and bid lines, skips the restriction check, and is always pickable. With one,
     * its Int print number is widened to Long for the shared path.
     */
    fun onBindObtania(obtania: Obtania) {
        val valuablePrint = obtania.mostValuablePrint
        if (valuablePrint != null) {
            onBindBaseObtania(obtania, null, valuablePrint.printNumber.toLong(), valuablePrint.edition)
        } else {
            val binding = binding
            val obtaniaImageView =
                binding.obtaniaImageView
            obtaniaImageView.loadObtaniaImage(obtania)
            binding.obtaniaNameTextView.text = obtania.title
            binding.obtaniaEditionTextView.gone()
            formatQuantityTextView(obtania)
            smallChipComponent.bind(obtania, obtania.mostValuableObtaniaPrint)
            binding.maxBidTextView.visibility = View.GONE
            binding.quantityTextView.alpha = 1f
            binding.obtaniaImageView.alpha = 1f
            binding.restrictedTextView.gone()
            itemView.setOnClickListener(
                ObtaniaOnClickListener { listener.get()?.onObtaniaItemPicked(obtania) }
            )
        }
    }

    /**
     * Binds from a specific print, using that print's own number and edition rather than the
     * obtania's most valuable one.
     */
    fun onBindObtaniaPrint(obtaniaPrint: ObtaniaPrint) {
        // The obtania comes from the print itself, so the chip, image and restrictions use the
        // print's parent obtania.
        val obtania = obtaniaPrint.obtania
        onBindBaseObtania(obtania, obtaniaPrint, obtaniaPrint.printNumber.toLong(), obtaniaPrint.edition)
    }

    companion object {
        /**
         * Inflates with attachToRoot false because RecyclerView attaches item views itself. The
         * same listener reference and mode flag are handed to every holder built this way.
         */
        fun newInstance(
            parent: ViewGroup,
            listener: WeakReference<ShelfieObtaniaPickerListener>,
            isUserCreatingListing: Boolean
        ): ShelfieObtaniaViewHolder {
            val binding = ItemShelfieObtaniaPickBinding.inflate(parent.layoutInflater, parent, false)
            return ShelfieObtaniaViewHolder(binding, listener, isUserCreatingListing)
        }
    }
}
