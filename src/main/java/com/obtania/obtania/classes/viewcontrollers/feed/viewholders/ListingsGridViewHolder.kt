/*
 * Draws one post and its marketplace listing into a grid cell and keeps the cell current while a
 * countdown runs. onBind stores the post in attachedBasicPost and takes one of three paths: an
 * available listing, an inactive listing (sold out or expired), or a post with no listing. The
 * first two share onBindSharedInfo for the image, texts, wishlist state and shiny background.
 * Click listeners, deselectAll and onTimeTick read attachedBasicPost when they fire, so they do
 * nothing until onBind has run. On each tick of an available listing, the countdown text and buy
 * button are refreshed, and the listing's status is switched to EXPIRED once its expiration date
 * has passed.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.viewholders

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.classes.viewcontrollers.users.profile.StandaloneShelfieViewerActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.core.extensions.spToPx
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.databinding.ViewHolderListings2x2Binding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.Listing
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaShimmer
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaSmallChipComponent
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ShimmerRoundedRectangleDrawable
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.asSplitCountDownTimeString
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.invisible
import com.obtania.obtania.ui.extensions.layoutInflater
import com.obtania.obtania.ui.extensions.loadNetworkImageWithLoadingDrawable
import com.obtania.obtania.ui.extensions.visible
import java.util.Date

/**
 * The coin drawable is shared with the status text through coinDrawableSpan; the two callbacks
 * receive the attached post when the cell or its more icon is tapped.
 */
class ListingsGridViewHolder(
    private val binding: ViewHolderListings2x2Binding,
    private val actionBarColor: Int,
    private val smallCoinDrawable: Drawable,
    private val drawablePadding: Int,
    private val onPostSelected: (BasicPost) -> Unit,
    private val onReportPost: (BasicPost) -> Unit,
) : RecyclerView.ViewHolder(binding.root), DeselectItemsInterface, CountDownListener {

    /**
     * Read at event time by listeners and ticks, so it always refers to the most recent onBind and
     * is null before the first one.
     */
    private var attachedBasicPost: BasicPost? = null
    /**
     * Stored here and copied onto the buy button on every bindBuyButton call.
     */
    private var parentDeselectItemsInterface: DeselectItemsInterface? = null
    private val coinDrawableSpan: ImageSpan
    private val smallChipComponent = ObtaniaSmallChipComponent(binding.root)
    /**
     * The layout's background as inflated, kept so a cell that showed the shiny shimmer can be
     * returned to its plain look.
     */
    private val backgroundDrawable: Drawable?

    init {
        // Captured before any bind can replace the background with the shimmer drawable.
        backgroundDrawable = binding.constraintLayout.background
        coinDrawableSpan = ImageSpan(smallCoinDrawable, ImageSpan.ALIGN_BASELINE)
        // ImageSpan reads the drawable's bounds when it measures and draws, so setting them after
        // the span is built still sizes the coin to a 12sp square; this changes the passed
        // drawable instance itself.
        val coinSize = 12f.spToPx().toInt()
        smallCoinDrawable.setBounds(0, 0, coinSize, coinSize)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            binding.listingBuyButton.setCornerRadius(20f.dpToPxInt())
        }
        // The post is looked up at click time rather than captured, so a recycled cell reports
        // whatever post it currently shows.
        binding.root.setOnClickListener { attachedBasicPost?.let {
            onPostSelected(it)
        } }
        binding.moreImageView.setOnClickListener {
            attachedBasicPost?.let {
                onReportPost(it)
            }
        }
    }

    fun onBind(basicPost: BasicPost) {
        attachedBasicPost = basicPost
        val listing = basicPost.listing
        if (listing != null) {
            // itemView is binding.root, and onBindNullListing replaces its listener with one that
            // opens the standalone viewer, so a recycled cell needs the selection listener
            // installed again here.
            binding.root.setOnClickListener { attachedBasicPost?.let {
                onPostSelected(it)
            } }
            onBindSharedInfo(basicPost, listing)

            if (listing.isAvailable()) {
                with(binding) {
                    changeViewsVisibility(
                        View.VISIBLE,
                        listingSaleEndTextView,
                        listingBuyButton
                    )
                    changeViewsVisibility(
                        View.GONE,
                        statusTextView
                    )
                }

                // Passes the default false, so this first draw of the button never changes the
                // listing's status.
                updateSaleEndsTextAndBuyButton()

            } else {
                onBindInactiveListing(basicPost, listing)
            }
        } else {
            onBindNullListing(basicPost)
        }
    }


    /**
     * Hides the sale and buy views with INVISIBLE so the cell keeps its layout size; if the
     * listing is neither sold out nor expired, statusTextView keeps whatever it showed before.
     */
    private fun onBindInactiveListing(post: BasicPost, listing: Listing) {
        with(binding) {

            changeViewsVisibility(
                View.INVISIBLE,
                listingSaleEndTextView,
                listingBuyButton,
                listingNeedItBadgeTextView

            )
            changeViewsVisibility(
                View.VISIBLE
            )

            // Sold out is checked first, so a sold-out listing whose date has also passed shows
            // the Sold text, not EXPIRED.
            if (listing.isSoldOut()) {
                bindSoldOutState(listing)
            } else if (listing.isExpired()) {
                if (post.isLocalUsersPost()) {
                    bindLocalUserExpiredState(listing)
                } else  {
                    bindRemoteUserExpiredState(listing)
                }
            }
        }
    }

    /**
     * A post without a listing shows only its image, and tapping it opens
     * StandaloneShelfieViewerActivity with the post identifier and actionBarColor instead of
     * calling onPostSelected.
     */
    private fun onBindNullListing(post: BasicPost) {
        with(binding) {

            changeViewsVisibility(
                View.INVISIBLE,
                listingSaleEndTextView,
                listingBuyButton,
                listingTitleTextView,
                listingPrintInfoTextView,
                listingFandomNameTextView,
                listingSaleEndTextView,
                listingNeedItBadgeTextView,
                statusTextView,
                likeButton
            )
        }

        val category = if (post.isUserPost()) UrlHelper.ImageCategory.UserPost else UrlHelper.ImageCategory.Post
        binding.listingImageView.loadNetworkImageWithLoadingDrawable(category, post.imageNameHeader, ObtaniaGlideUtils.getInternalLoadingDrawable(itemView.context))

        itemView.setOnClickListener { view ->
            view.context.let { context ->
                StandaloneShelfieViewerActivity.StartMe(context, post.identifier, actionBarColor)
            }
        }

        // Restores the plain background, so a recycled cell that was shiny does not keep the
        // shimmer.
        bindNonShinyListingComponents()

    }

    private fun onBindSharedInfo(post: BasicPost, listing: Listing) {

        // Image names starting with "shelfies" load from the post or user-post category. Any other
        // name is loaded as a Obtania image.
        val category = if (post.imageNameHeader?.startsWith("shelfies") == true) {
            if (post.isUserPost()) UrlHelper.ImageCategory.UserPost else UrlHelper.ImageCategory.Post
        } else {
            UrlHelper.ImageCategory.Obtania
        }

        // The .mp4 suffix is swapped for .gif, so a video name requests the image of the same
        // name; RoundedCorners(16) is a Glide transform with a 16 pixel corner radius.
        ObtaniaGlideUtils.genericObtaniaGlideWrapper(binding.listingImageView, category, post.imageNameHeader?.replace(".mp4", ".gif"), -1, -1, 0, null, null, RoundedCorners(16), null, true, false)

        with(binding) {

            // The badge shows only for a needed item that is not in the wishlist; a needed item
            // that is already wishlisted shows the like button instead.
            listingNeedItBadgeTextView.visibility = if(listing.needObtaniaItem && !listing.isInWishlist) View.VISIBLE else View.GONE

            likeButton.isChecked = listing.isInWishlist
            // The like button is visible only for wishlisted listings, and is checked whenever it
            // is shown.
            likeButton.visibility = if (listing.isInWishlist) View.VISIBLE else View.GONE

            listingTitleTextView.let {
                it.visible()
                it.text = listing.obtaniaName
                it.hideIfEmptyText(true)
            }

            listingPrintInfoTextView.let {
                it.visible()
                // The format string is filled with the edition as an ordinal, followed by the
                // print number and the print total with comma grouping.
                it.text = R.string.ordinal_Ed_HASHTAG_PRINTNUMBER_PRINTTOTAL.asString(it.context, listing.edition.asOrdinalString(), listing.printNumber.asCommaString(), listing.printTotal.asCommaString())
            }

            listingFandomNameTextView.let {
                it.visible()
                it.text = listing.fandomName
                it.hideIfEmptyText(true)
            }
        }


        // Every bind sets one of the two backgrounds, so recycled cells never carry over the
        // previous listing's look.
        if(listing.isShinyListing()) {
            bindShinyListingComponents()
        } else {
            bindNonShinyListingComponents()
        }

        smallChipComponent.bind(listing)
    }

    /**
     * Builds a red EXPIRED label, a tab-pipe-tab separator, and then either the formatted cash ask
     * price or the ask label followed by the coin icon and the coin count.
     */
    private fun bindLocalUserExpiredState(listing: Listing) {
        val color = R.color.redColor.asColor(context)
        binding.statusTextView.run {
            visible()
            text = buildSpannedString {
                inSpans(ForegroundColorSpan(color)) {
                    append(R.string.EXPIRED.asString(context))
                }
                append("\t|\t")
                if(listing.isCashListing()) {
                    append(R.string.ask_price.asString(context, listing.cashPrice.asFormattedCurrency()))
                } else {
                    append(R.string.ask.asString(context))
                    append("\t")
                    // The ImageSpan covers a single tab character, which is drawn as the coin icon
                    // instead of as text.
                    inSpans(coinDrawableSpan) { append("\t") }
                    append(" ").append(
                        listing.coins.asCommaString()
                    )
                }
            }
        }
    }

    private fun bindRemoteUserExpiredState(listing: Listing) {
        val color = R.color.redColor.asColor(context)
        binding.statusTextView.run {
            visible()
            text = buildSpannedString {
                inSpans(ForegroundColorSpan(color)) {
                    append(R.string.EXPIRED.asString(context))
                }
                append("\t|\t")
                if(listing.isCashListing()) {
                    append(R.string.ask_price.asString(context, listing.cashPrice.asFormattedCurrency()))
                } else {
                    append(R.string.ask.asString(context))
                    append("\t")
                    inSpans(coinDrawableSpan) { append("\t") }
                    append(" ").append(
                        listing.coins.asCommaString()
                    )
                }
            }
        }
    }

    /**
     * Same layout as the expired text, but with a green Sold label, a plain " | " separator, and
     * the price shown without the ask label.
     */
    private fun bindSoldOutState(listing: Listing) {
        val color = R.color.greenColorBen.asColor()
        binding.statusTextView.run {
            visible()
            text = buildSpannedString {
                inSpans(ForegroundColorSpan(color)) {
                    append(R.string.Sold.asString(context))
                }
                append(" | ")
                if(listing.isCashListing()) {
                    append(listing.cashPrice.asFormattedCurrency())
                } else {
                    // Here the coin icon replaces a space character rather than a tab.
                    inSpans(coinDrawableSpan) { append(" ") }
                    append(" ").append(
                        listing.coins.asCommaString()
                    )
                }
            }
        }
    }


    /**
     * Applies one visibility value to every listed view; with no views passed, nothing changes.
     */
    private fun changeViewsVisibility(visibilityState: Int, vararg views: View) {
        for (view in views) {
            view.visibility = visibilityState
        }
    }

    /**
     * Updates the sale end countdown text and the buy button of the attached listing.
     */
    private fun updateSaleEndsTextAndBuyButton(updateBuyButtonEnabled: Boolean = false) {
        attachedBasicPost?.let { basicPost ->
            basicPost.listing?.let { listing ->
                binding.run {
                    listing.expirationDate.let { expectedRemovalDate ->

                        listingSaleEndTextView.run {
                            // A listing with no expiration date has its countdown removed from the
                            // layout with gone(), unlike the INVISIBLE used elsewhere.
                            if(expectedRemovalDate != null) {
                                visible()
                                text = R.string.Ends_in_newline_TIME.asString(expectedRemovalDate.asSplitCountDownTimeString())
                            } else {
                                gone()
                            }
                        }
                    }

                    // On the user's own listing, the buy button is hidden but keeps its space, and
                    // it is disabled so it cannot be tapped.
                    if(basicPost.isMyListing()) {
                        listingBuyButton.run {
                            invisible()
                            isEnabled = false
                        }
                    } else {
                        bindBuyButton(isUpdate = updateBuyButtonEnabled)
                    }

                }
            }
        }
    }

    /**
     * When isUpdate is false, the button is always rebound; when true, it is rebound only at the
     * moment the listing expires.
     */
    private fun bindBuyButton(isUpdate: Boolean) {
        attachedBasicPost?.let { basicPost ->
            basicPost.listing?.let { listing ->
                if(isUpdate) {
                    // On later ticks, a listing already marked EXPIRED stops here, so the status
                    // change below happens at most once.
                    if(listing.status != Enums.ListingStatus.AVAILABLE.ordinal) return
                    // On a tick, only rebind once the listing has just expired.
                    val expirationDate = listing.expirationDate
                    // before() is strict. With an expiration of 10:00:00, a tick at 09:59:59
                    // returns here, and a tick at 10:00:01 goes on to mark the listing expired.
                    if (expirationDate == null || !expirationDate.before(Date())) return
                    // Writes the new status into the listing model itself, so the button bound
                    // just below, and any later reader of this listing, see EXPIRED.
                    listing.status = Enums.ListingStatus.EXPIRED.ordinal
                }

                binding.listingBuyButton.let { buyButton ->
                    val buttonBackgroundColor = R.color.button_background_color.asColor(buyButton.context)
                    val darkPurpleColor = R.color.darkPurple.asColor(buyButton.context)
                    val mediumTextColor = R.color.mediumTextColor.asColor(itemView.context)
                    buyButton.bindListing(
                        listing,
                        buttonBackgroundColor,
                        darkPurpleColor,
                        mediumTextColor
                    )
                    // Set on every bind, so the button uses the interface most recently given to
                    // setParentDeselectItemsInterface.
                    buyButton.parentDeselectItemsInterface = parentDeselectItemsInterface
                }
            }
        }
    }

    private fun bindNonShinyListingComponents() {
        with(binding) {
            // Drops the hardware layer that bindShinyListingComponents turns on for the shimmer.
            constraintLayout.setLayerType(View.LAYER_TYPE_NONE, null)

            constraintLayout.background = backgroundDrawable

            smallChipComponent.binding.shimmerViewContainer.gone()
        }
    }

    /**
     * Builds an auto-starting shimmer with a gold highlight over a white base, both fully opaque,
     * running for 2000 ms with a 500 ms pause between repeats, and uses it as a rounded
     * background.
     */
    private fun bindShinyListingComponents() {
        ObtaniaShimmer.ColorHighlightBuilder().run {
            this.setHighlightColor(R.color.metallic_gold.asColor())
            this.setAutoStart(true)
            this.setDuration(2000)
            this.setHighlightAlpha(1f)
            this.setRepeatDelay(500)
            this.setBaseColor(R.color.white_100_100.asColor())
            this.setBaseAlpha(1f)

            build().let { shimmer ->
                itemView.resources.also { resources ->
                    ShimmerRoundedRectangleDrawable(
                        resources,
                        4,
                        8,
                        Color.WHITE,
                        shimmer
                    ).let {
                        binding.constraintLayout.run {
                            // A hardware layer is enabled before the animated background is set,
                            // and bindNonShinyListingComponents turns it off again.
                            setLayerType(View.LAYER_TYPE_HARDWARE, null)
                            background = it
                        }
                    }
                }

            }
        }
    }

    /**
     * Refreshes the countdown and button only for available listings; it passes false, so the
     * listing's status is never changed from here.
     */
    override fun deselectAll() {
        attachedBasicPost?.let { basicPost ->
            basicPost.listing?.let { listing ->
                if(listing.isAvailable()) {
                    updateSaleEndsTextAndBuyButton(updateBuyButtonEnabled = false)
                }
            }
        }
    }

    fun onPauseContent() {}

    fun onResumeContent() {}

    /**
     * Date(x).time gives back x, so this is the post's publishDate in milliseconds, or 0 when no
     * post is attached or the date is null.
     */
    override val targetTime: Long get() { return Date(attachedBasicPost?.publishDate ?: 0).time }

    /**
     * An available listing gets its countdown and button refreshed and may be marked expired; any
     * other listing has its inactive state redrawn on every tick.
     */
    override fun onTimeTick(currentTimeMillis: Long, millisLeft: Long) {
        attachedBasicPost?.let { basicPost ->
            basicPost.listing?.let { listing ->
                if(listing.isAvailable()) {
                    updateSaleEndsTextAndBuyButton(updateBuyButtonEnabled = true)
                } else {
                    onBindInactiveListing(basicPost, listing)
                }
            }
        }
    }

    /**
     * Takes effect the next time bindBuyButton runs, not on the button already drawn.
     */
    fun setParentDeselectItemsInterface(parentDeselectItemsInterface: DeselectItemsInterface?) {
        this.parentDeselectItemsInterface = parentDeselectItemsInterface
    }

    companion object {
        /**
         * Inflates with attachToParent false, because RecyclerView attaches the item view itself.
         */
        fun newInstance(parent: ViewGroup, actionBarColor: Int, coinDrawable: Drawable, drawablePadding: Int, onPostSelected: (BasicPost) -> Unit, onReportPost: (BasicPost) -> Unit,): ListingsGridViewHolder {
            return ListingsGridViewHolder(ViewHolderListings2x2Binding.inflate(parent.layoutInflater, parent, false), actionBarColor, coinDrawable, drawablePadding, onPostSelected, onReportPost)
        }
    }

}
