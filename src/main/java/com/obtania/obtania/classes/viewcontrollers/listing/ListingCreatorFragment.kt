/*
 * Runs the screen for creating or editing a listing of a print, with an asking price, a caption
 * with hashtag and mention suggestions, and a duration toggle. ListingCreatorViewModel supplies
 * the print, the mode with its ListingConfig, the loading flag, the shelfie upload and the post
 * result through LiveData observed in onViewCreated. Text typed into the price field goes through
 * AskingPriceTextWatcher into reformat, which rewrites the text and updates the shared
 * askingPriceInformation. postListing runs reformat again, may stop for a withdrawal-age warning,
 * then passes the price, duration toggle id and caption to the view model. A successful post is
 * sent back with setFragmentResult, then the fragment pops itself.
 */
package com.obtania.obtania.classes.viewcontrollers.listing

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import androidx.annotation.ColorRes
import androidx.core.os.bundleOf
import androidx.core.text.inSpans
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obtania.networking.ApiErrorCodes
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.ObtaniaRootFragment
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.ObtaniaFilter
import com.obtania.obtania.classes.viewcontrollers.kyc.CashAccountDialogFragment
import com.obtania.obtania.classes.viewcontrollers.sales.SalesDataActivity
import com.obtania.obtania.classes.viewcontrollers.wallets.CashAccountAgeWithdrawalLimitWarningViewModel
import com.obtania.obtania.classes.viewcontrollers.wallets.CashAccountAgeWithdrawalWarningFragment
import com.obtania.obtania.classes.viewcontrollers.wallets.CashAccountNotOldEnoughFragment
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asMutatedSizedDrawable
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.dpToPx
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.core.extensions.hideSoftKeyboard
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.databinding.FragmentCreateListingBinding
import com.obtania.obtania.enums.Enums.ListingSortByFields
import com.obtania.obtania.models.data.ShelfiePostData
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.ListingConfig
import com.obtania.obtania.models.realm.ParcelableListingBasicPost
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaSmallChipComponent
import com.obtania.obtania.quiddcore.sources.ui.hashtagmention.HashtagMentionAdapter
import com.obtania.obtania.quiddcore.sources.ui.hashtagmention.HashtagMentionInterface
import com.obtania.obtania.quiddcore.sources.ui.hashtagmention.HashtagMentionManager
import com.obtania.obtania.quiddcore.sources.ui.hashtagmention.HashtagMentionWrapper
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.combinedAftermarketOpensInString
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.intrinsicDrawables
import com.obtania.obtania.ui.extensions.loadNetworkImageWithLoadingDrawable
import com.obtania.obtania.ui.extensions.loadObtaniaImage
import com.obtania.obtania.ui.extensions.loadShinyImageThumbnail
import com.obtania.obtania.ui.extensions.shake
import com.obtania.obtania.ui.extensions.visible

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListingCreatorFragment : ObtaniaRootFragment(), HashtagMentionInterface {
    private val obtaniaCoinDrawable = R.drawable.shiny_gold_coin.asMutatedSizedDrawable(35)
    /**
     * Single mutable instance that reformat overwrites and returns on every call, so postListing
     * reads the state left by the latest reformat. The starting price of -1 is an Int; reformat
     * replaces it with a BigDecimal once digits are entered.
     */
    private val askingPriceInformation = AskingPriceInformation(false, -1, "")
    private lateinit var binding: FragmentCreateListingBinding
    private val viewModel by viewModels<ListingCreatorViewModel>()
    private val withdrawalWarningViewModel by viewModels<CashAccountAgeWithdrawalLimitWarningViewModel>()
    private lateinit var obtaniaSmallChipComponent: ObtaniaSmallChipComponent
    private lateinit var hashtagMentionAdapter: HashtagMentionAdapter
    private lateinit var hashtagMentionManager: HashtagMentionManager
    /**
     * Fee rate taken from the ListingConfig in onReceiveListingConfig; until then it is zero, so
     * the fee shown would be zero.
     */
    private var cashTax = BigDecimal.ZERO
    private var coinTax = BigDecimal.ZERO
    /**
     * Kept so the previous watcher can be detached before a new one is attached, which leaves only
     * one watcher on the field when configs arrive more than once.
     */
    private var askingPriceTextWatcher: TextWatcher? = null
    /**
     * Re-entry guard for postListing: compareAndSet lets only one call proceed until the flag is
     * cleared, which blocks repeated taps on Post.
     */
    private val isCreatingListing = AtomicBoolean(false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCreateListingBinding.inflate(layoutInflater, container, false)
        // The chip component is built from the root view here, before bindPrint can call bind or
        // hideAll on it.
        obtaniaSmallChipComponent = ObtaniaSmallChipComponent(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        hashtagMentionAdapter = HashtagMentionAdapter(this)
        binding.hashtagMentionRecyclerView.adapter = hashtagMentionAdapter
        // The fragment passes itself as the HashtagMentionInterface, whose callbacks are
        // implemented at the end of this class, and the caption field is the text the manager
        // handles.
        hashtagMentionManager = HashtagMentionManager(this, true).apply {
            manageEditText(binding.shelfieCaptionEditText)
        }

        binding.shelfieVideoImageView.setImageDrawable(
            ObtaniaGlideUtils.getInternalLoadingDrawable(requireContext())
        )
        // Consumes clicks so they do not reach the views below
        binding.screenBlockImageView.setOnClickListener { }
        changeAskingPriceEditTextBorderColor(R.color.lightGrayColor)

        binding.materialToolbar.apply {
            setNavigationOnClickListener {
                this@ListingCreatorFragment.hideSoftKeyboard()
                parentFragmentManager.popBackStack()
            }
            menu.findItem(R.id.menu_item_post)?.let {
                val postTitle = SpannableStringBuilder()
                postTitle.inSpans(ForegroundColorSpan(R.color.darkPurple.asColor(requireContext()))) {
                    append(R.string.Post.asString(requireContext()))
                }
                it.title = postTitle
            }
            menu.findItem(R.id.menu_item_delete)?.let { item ->
                item.isVisible = viewModel.mode == ListingCreatorViewModel.Mode.Edit && !viewModel.isRelisting
            }
            setOnMenuItemClickListener {
                return@setOnMenuItemClickListener when (it.itemId) {
                    R.id.menu_item_post -> {
                        postListing(false)
                        true
                    }
                    R.id.menu_item_delete -> {
                        MaterialAlertDialogBuilder(requireContext())
                            .setTitle(R.string.Delete_Listing_Post_Title)
                            .setMessage(R.string.Delete_Listing_Post_Message)
                            .setPositiveButton(resources.getString(R.string.OK)) { dialog, _ ->
                                dialog.dismiss()
                                // Deletion starts only after the user confirms with OK; Cancel
                                // just closes the dialog.
                                viewModel.deleteListing()
                            }
                            .setNegativeButton(resources.getString(R.string.Cancel)) { dialog, _ ->
                                dialog.dismiss()
                            }.show()
                        return@setOnMenuItemClickListener true
                    }
                    else -> false
                }
            }
        }

        binding.seeActiveListingsTextView.setOnClickListener {
            // With the print loaded, opens sales data filtered to this obtania and edition and
            // sorted by print number from low to high; without it, the user only sees a Loading
            // toast.
            viewModel.print.value?.apply {
                SalesDataActivity.startMe(
                    requireContext(),
                    obtaniaId,
                    edition,
                    obtania.title,
                    identifier,
                    obtania,
                    CurrentSortAndFilterOptions(
                        listingSort = ListingSortByFields.PrintNumberLowToHigh,
                        obtaniaFilters = setOf(ObtaniaFilter(obtania.id, obtania.title)),
                        editionFilters = setOf(edition)
                    )
                )
            } ?: ObtaniaToast.show(R.string.Loading)
        }

        viewModel.apply {
            print.observe(viewLifecycleOwner) {
                bindPrint(it)
            }
            isLoading.observe(viewLifecycleOwner) {
                binding.loadingGroup.isVisible = it
            }
            listingCreatorMode.observe(viewLifecycleOwner) { mode ->
                bindMode(mode)
            }
        }

        // Fires when the withdrawal-age warning dialog is dismissed. contentIfNotHandled is null
        // once the event is consumed, so each dismissal re-posts once, with the age check skipped
        // so the warning does not reappear.
        withdrawalWarningViewModel.onDismissEvent.observe(viewLifecycleOwner) {
            it.contentIfNotHandled ?: return@observe
            postListing(true)
        }

        // Only unconsumed results are handled, so a result delivered again to a new view lifecycle
        // is not processed twice.
        viewModel.postResultLiveData.observe(viewLifecycleOwner) {
            it.contentIfNotHandled?.apply {
                handlePostResponse(this)
            }
        }

        viewModel.shelfieUploadLiveData.observe(viewLifecycleOwner) {
            // postListing reads this same LiveData with peekContent, so consuming the event here
            // does not hide the URL from the post check.
            val shelfieVideoUrl = it.contentIfNotHandled?.data?.shelfieVideoUrl ?: return@observe
            binding.shelfieVideoImageView.loadNetworkImageWithLoadingDrawable(
                UrlHelper.ImageCategory.Shelfie, shelfieVideoUrl,
                ObtaniaGlideUtils.getInternalLoadingDrawable(requireContext())
            )
        }
    }

    /**
     * Config is applied before bindPost, so the price watcher is already attached when bindPost
     * sets the stored price and that text passes through reformat. A new listing defaults to the
     * never-expires duration.
     */
    private fun bindMode(mode: ListingCreatorViewModel.ListingCreatorMode) {
        when (mode) {
            is ListingCreatorViewModel.ListingCreatorMode.ListingEditor -> {
                onReceiveListingConfig(mode.listingConfig)
                bindPost(mode.basicPost)
            }
            is ListingCreatorViewModel.ListingCreatorMode.ListingCreator -> {
                onReceiveListingConfig(mode.listingConfig)
                binding.listingDurationToggleGroup.check(R.id.never_button)
            }
            is ListingCreatorViewModel.ListingCreatorMode.NetworkError -> {
                ObtaniaToast.show(mode.stringResId.asString(requireContext()))
            }
        }
    }

    /**
     * Fills the form from an existing post. It does nothing when the post or its listing is null.
     */
    private fun bindPost(post: BasicPost?) {
        if (post == null) return
        val listing = post.listing ?: return
        binding.shelfieCaptionEditText.setText(post.text)

        if (listing.isCashListing()) {
            // Cash listings show the formatted cash price and coin listings show the coin count;
            // the watcher then reformats either string.
            binding.askingPriceEditText.setText(listing.cashPrice.asFormattedCurrency())
        } else {
            binding.askingPriceEditText.setText(listing.coins.toString())
        }

        // Map the listing duration (in milliseconds) to the matching duration toggle
        val checkedButtonId = if (listing.expirationDate != null) {
            // Example: a difference of 5,000,000 is above 3,600,000 and at most 21,600,000, so the
            // six-hour toggle is checked; anything above 43,200,000 checks the day toggle.
            val millis = listing.expirationDate!!.time - post.timestamp / 1000
            when {
                millis <= 3600000L -> R.id.one_hour_button
                millis <= 21600000L -> R.id.six_hour_button
                millis <= 43200000L -> R.id.twelve_hour_button
                else -> R.id.day_button
            }
        } else {
            R.id.never_button
        }
        binding.listingDurationToggleGroup.check(checkedButtonId)
    }

    private fun bindPrint(print: ObtaniaPrint?) {
        // Without a print, the header shows placeholder text and the chips are hidden until the
        // observer delivers a value.
        if (print == null) {
            binding.obtaniaTitleTextView.text = R.string.LoadingEllipsis.asString(requireContext())
            binding.obtaniaStatisticsTextView.text = "-"
            obtaniaSmallChipComponent.hideAll()
            binding.obtaniaChannelTextView.text = "-"
            return
        }

        if (print.isShiny) {
            binding.obtaniaTitleTextView.text = print.shiny.title
        } else {
            binding.obtaniaTitleTextView.text = print.obtania.title
            // When a shelfie was supplied, its upload image takes priority over the obtania artwork.
            if (viewModel.shelfiePostData == null) {
                binding.shelfieVideoImageView.loadObtaniaImage(print.obtania)
            }
        }

        // In create mode without a shelfie, the shiny thumbnail or the obtania image is used as the
        // preview.
        if (viewModel.mode == ListingCreatorViewModel.Mode.Create && viewModel.shelfiePostData == null) {
            if (print.isShiny) {
                binding.shelfieVideoImageView.loadShinyImageThumbnail(print.shiny)
            } else {
                binding.shelfieVideoImageView.loadObtaniaImage(print.obtania)
            }
        }

        // Shows the edition as an ordinal, then the print number and the total print count with
        // comma grouping.
        binding.obtaniaStatisticsTextView.text = R.string.ordinal_Ed_HASHTAG_PRINTNUMBER_PRINTTOTAL.asString(
            requireContext(),
            print.edition.asOrdinalString(),
            print.printNumber.asCommaString(),
            print.obtania.countTotalPrints.asCommaString()
        )
        obtaniaSmallChipComponent.bind(print)

        binding.obtaniaChannelTextView.text = print.obtania?.obtaniaSet?.channel?.title

        print.obtania.isRestrictedForCoinAftermarketSale

        // Highest bid and wish count appear only when the print has a maximum wish bid. A missing
        // wish count is shown as 0.
        print.maxWishBid?.let { maxWishBid ->
            binding.suggestedPriceTextView.apply {
                isVisible = true
                text = R.string.Highest_bid_x_newline_Wish_count_x.asString(
                    context,
                    maxWishBid.asFormattedCurrency(),
                    print.totalCountOfWishesForThisPrint ?: 0
                )
            }
        }
    }

    /**
     * Red border plus a shake, used when no digits were entered.
     */
    private fun animateAskingPriceEditTextError() {
        changeAskingPriceEditTextBorderColor(R.color.redColor)
        binding.askingPriceEditText.apply {
            this.shake()
        }
    }

    /**
     * Restyles two layers of the field's layer-list background. The border layer gets a 1dp stroke
     * in the given colour, and both layers get 8dp corners. A GradientDrawable takes eight radii,
     * an x and y pair for each of its four corners.
     */
    private fun changeAskingPriceEditTextBorderColor(@ColorRes colorId: Int) {
        val cornerRadiusPx = 8f.dpToPx()
        ObtaniaViewUtils.setLayerListBackgroundColorFilters(
            binding.askingPriceEditText, intArrayOf(R.id.layer_border, R.id.layer_background),
            arrayOf(
                ObtaniaViewUtils.GradientDrawableModifyCallback { gradientDrawable: GradientDrawable? ->
                    gradientDrawable?.apply {
                        setStroke(1f.dpToPxInt(), colorId.asColor())
                        cornerRadii = floatArrayOf(
                            cornerRadiusPx,
                            cornerRadiusPx,
                            cornerRadiusPx,
                            cornerRadiusPx,
                            cornerRadiusPx,
                            cornerRadiusPx,
                            cornerRadiusPx,
                            cornerRadiusPx
                        )
                    }
                }, ObtaniaViewUtils.GradientDrawableModifyCallback { gradientDrawable: GradientDrawable? ->
                    gradientDrawable?.cornerRadii = floatArrayOf(
                        cornerRadiusPx,
                        cornerRadiusPx,
                        cornerRadiusPx,
                        cornerRadiusPx,
                        cornerRadiusPx,
                        cornerRadiusPx,
                        cornerRadiusPx,
                        cornerRadiusPx
                    )
                }
            )
        )
    }

    private fun handlePostResponse(response: ListingCreatorViewModel.ListingPostResult) {
        when (response) {
            is ListingCreatorViewModel.ListingPostResult.NetworkError -> {
                // A missing sub-code becomes -1, and a missing message falls back to the
                // undefined-subcode string.
                val subCode = response.errorCode ?: -1
                val errorMessage = response.errorMessage
                    ?: R.string.ERROR_SUBCODE_UNDEFINED.asString()
                when (subCode) {
                    ApiErrorCodes.ERROR_NOT_AUTHORIZE_FOR_CASH_LISTINGS.code -> {
                        // Waits until the fragment is resumed, then asks the view model about the
                        // user's age. Old-enough users get the cash account dialog; the others get
                        // the not-old-enough screen.
                        lifecycleScope.launchWhenResumed {
                            if (viewModel.isUserOldEnoughForCashAccount()) {
                                CashAccountDialogFragment.newInstance().show(childFragmentManager, "CashAccountDF")
                            } else {
                                CashAccountNotOldEnoughFragment.newInstance().show(childFragmentManager, "CashAcctNotOldEnoughFrg")
                            }
                        }
                    }
                    ApiErrorCodes.ERROR_SUBCODE_LISTING_AFTERMARKET_RESTRICTED_NOW.code,
                    ApiErrorCodes.ERROR_SUBCODE_LISTING_AFTERMARKET_RESTRICTED.code -> {
                        // If the set's aftermarket opening text is unavailable, the handler
                        // returns without showing any dialog.
                        val combinedOpenString =
                            viewModel.print.value?.obtania?.obtaniaSet?.combinedAftermarketOpensInString
                                ?: return
                        MaterialAlertDialogBuilder(requireContext())
                            .setTitle(R.string.error_please_try_again)
                            .setMessage(combinedOpenString)
                            .setPositiveButton(resources.getString(R.string.OK)) { dialog, _ -> dialog.dismiss() }
                            .show()
                    }
                    else -> {
                        MaterialAlertDialogBuilder(requireContext())
                            .setTitle(R.string.error_please_try_again)
                            .setMessage(errorMessage)
                            .setPositiveButton(resources.getString(R.string.OK)) { dialog, _ -> dialog.dismiss() }
                            .show()
                    }
                }
            }
            is ListingCreatorViewModel.ListingPostResult.BasicPostResult -> {
                // The post is converted on Dispatchers.Default, published under the
                // "ListingCrtrResult" key as "POST_RESULT", and only then is the fragment popped.
                lifecycleScope.launchWhenResumed {
                    withContext(Dispatchers.Default) {
                        ParcelableListingBasicPost.fromBasicPost(response.basicPost)
                    }.apply {
                        setFragmentResult(
                            "ListingCrtrResult",
                            bundleOf("POST_RESULT" to this)
                        )
                    }
                    parentFragmentManager.popBackStack()
                }
            }
        }
    }

    /**
     * A null config leaves the fee rate, watcher and sales-data link unchanged. Otherwise it sets
     * the fee rate, replaces the price watcher with one bound to this config, and shows the View
     * Sales Data link.
     */
    private fun onReceiveListingConfig(config: ListingConfig?) {
        if (config == null) return
        cashTax = config.cashTax.toBigDecimal()
        binding.askingPriceEditText.apply {
            removeTextChangedListener(askingPriceTextWatcher)
            val watcher = AskingPriceTextWatcher(config)
            addTextChangedListener(watcher)
            askingPriceTextWatcher = watcher
        }
        binding.seeActiveListingsTextView.apply {
            text = R.string.View_Sales_Data.asString(requireContext())
            isVisible = true
        }
    }

    /**
     * When shouldSkipWithdrawalLimitationCheck is true, the withdrawal-age check is skipped.
     * Callers pass true from the warning's dismiss event and after a check that needs no warning,
     * and false from the Post menu item.
     */
    private fun postListing(shouldSkipWithdrawalLimitationCheck: Boolean) {
        if (!isCreatingListing.compareAndSet(false, true)) return

        hideSoftKeyboard()
        val mode = viewModel.listingCreatorMode.value
        if (mode != null) {
            // A new listing cannot be posted until the shelfie upload has returned a video URL, so
            // the user is told to wait and the guard is released.
            if (mode is ListingCreatorViewModel.ListingCreatorMode.ListingCreator &&
                viewModel.shelfieUploadLiveData.value?.peekContent()?.data?.shelfieVideoUrl.isNullOrEmpty()) {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.error_please_try_again)
                    .setMessage(R.string.Loading_please_wait_dotdotdot)
                    .setPositiveButton(resources.getString(R.string.OK)) { dialog, _ -> dialog.dismiss() }
                    .show()
                isCreatingListing.set(false)
                return
            }

            // A NetworkError mode has no config, so nothing is posted and the method falls through
            // to release the guard.
            val config = when (mode) {
                is ListingCreatorViewModel.ListingCreatorMode.ListingCreator ->
                    mode.listingConfig
                is ListingCreatorViewModel.ListingCreatorMode.ListingEditor ->
                    mode.listingConfig
                is ListingCreatorViewModel.ListingCreatorMode.NetworkError -> null
            }

            if (config != null && binding.askingPriceEditText.text != null) {
                // Reformats the current field text so that askingPriceInformation matches it even
                // if the watcher state is out of date.
                reformat(config, binding.askingPriceEditText.text!!)
                if (askingPriceInformation.isValid) {
                    val price = askingPriceInformation.price
                    // reformat sets price to a BigDecimal whenever it marks the amount valid. The
                    // first pass with the check enabled runs the age check and returns. The guard
                    // stays set until the coroutine clears it, and then postListing(true) runs
                    // directly when no warning is needed.
                    if (price is BigDecimal && !shouldSkipWithdrawalLimitationCheck) {
                        lifecycleScope.launchWhenResumed {
                            val showWarning = viewModel.shouldShowWithdrawalAgeLimitWarning()
                            if (showWarning) {
                                CashAccountAgeWithdrawalWarningFragment
                                    .newInstance()
                                    .show(
                                        childFragmentManager,
                                        "CashAcctWtdrwlFrg"
                                    )
                            }
                            // Cleared before the recursive call so that postListing(true) can pass
                            // compareAndSet.
                            isCreatingListing.set(false)
                            if (!showWarning) postListing(true)
                        }

                        return
                    }
                    val selectedDurationToggleId = binding.listingDurationToggleGroup.checkedButtonId
                    viewModel.postListing(
                        askingPriceInformation.price,
                        selectedDurationToggleId,
                        binding.shelfieCaptionEditText.text?.toString()
                    )
                }
            }
        }
        isCreatingListing.set(false)
    }

    /**
     * Turns raw input into a price in whole-cent steps by keeping only the digits, at most 11. For
     * example, "$12.34" gives "1234", which becomes 1234.00 after setScale(2) and 12.34 after
     * dividing by 100 with the dividend's scale. Eleven nines give 999999999.99.
     */
    private fun reformat(config: ListingConfig, cs: CharSequence): AskingPriceInformation {
        // An empty field is treated as neutral rather than as an error: the border is purple, no
        // message is shown, and the result is invalid.
        if (cs.isEmpty()) {
            changeAskingPriceEditTextBorderColor(R.color.purple)
            askingPriceInformation.isValid = false
            askingPriceInformation.text = ""
            return askingPriceInformation
        }
        val ret = StringBuilder()
        for (c in cs) {
            if (Character.isDigit(c)) {
                ret.append(c)
            }
        }
        var digits: CharSequence = ret
        if (digits.length > 11) {
            digits = digits.subSequence(0, 11)
        }

        // Text that has characters but no digits, such as "$", shows the enter-a-price error and
        // shakes the field.
        if (digits.isEmpty()) {
            binding.askingPriceEditText.intrinsicDrawables(null)
            showAskingPriceErrorMessage(R.string.Please_enter_an_asking_price.asString())
            animateAskingPriceEditTextError()

            askingPriceInformation.isValid = false
            askingPriceInformation.text = ""
            return askingPriceInformation
        }

        // The entered digits are cents
        val roundedBigDecimal = BigDecimal(digits.toString())
            .setScale(2, RoundingMode.FLOOR)
            .divide(BigDecimal(100), RoundingMode.FLOOR)

        if (roundedBigDecimal > config.getCashPriceMaxBigDecimal) {
            showAskingPriceErrorMessage(R.string.Asking_Price_is_too_High.asString())
        } else if (roundedBigDecimal < config.getCashPriceMinBigDecimal) {
            showAskingPriceErrorMessage(R.string.Asking_Price_is_too_Low.asString())
        } else {
            resetSubtitleTextViews()
            changeAskingPriceEditTextBorderColor(R.color.purple)
            // A MathContext precision of 0 means unlimited precision, so the product keeps every
            // digit and the rounding mode is not applied. For example, a rate of 0.1 on 12.34
            // gives a fee of 1.234 and earnings of 11.106 before currency formatting.
            val serviceFee = cashTax
                .multiply(roundedBigDecimal, MathContext(0, RoundingMode.FLOOR))
            val earnAmount = roundedBigDecimal - serviceFee

            val formattedServiceFee = serviceFee.asFormattedCurrency()
            val formattedEarnAmount = earnAmount.asFormattedCurrency()
            listOf(
                binding.serviceFeeLabelTextView,
                binding.serviceFeeTextView,
                binding.earnAmountLabelTextView,
                binding.earnAmountTextView
            ).visible()
            binding.serviceFeeTextView.text = formattedServiceFee
            binding.earnAmountTextView.text = formattedEarnAmount
        }

        // This line is reached for out-of-range amounts as well as in-range ones. The bounds only
        // change the message, border colour and isValid; the price is stored either
        // way.
        askingPriceInformation.isValid = roundedBigDecimal >= config.getCashPriceMinBigDecimal &&
            roundedBigDecimal <= config.getCashPriceMaxBigDecimal
        // The watcher writes this text back into the field, so the field always shows the
        // formatted amount and never the raw digits.
        askingPriceInformation.text = roundedBigDecimal.asFormattedCurrency()
        askingPriceInformation.price = roundedBigDecimal
        return askingPriceInformation
    }

    /**
     * Undoes the red error styling that showAskingPriceErrorMessage puts on the earnings label.
     */
    private fun resetSubtitleTextViews() {
        binding.earnAmountLabelTextView.apply {
            setTextColor(R.color.darkTextColor.asColor())
            text = R.string.Youll_Earn.asString()
        }
    }

    /**
     * Error messages reuse the earnings label. The fee views and the earnings amount are hidden,
     * and the label is shown in red with the message.
     */
    private fun showAskingPriceErrorMessage(text: String) {
        changeAskingPriceEditTextBorderColor(R.color.redColor)
        listOf(
            binding.serviceFeeLabelTextView,
            binding.serviceFeeTextView,
            binding.earnAmountTextView
        ).gone()
        binding.earnAmountLabelTextView.apply {
            visible()
            setTextColor(R.color.redColor.asColor())
            this.text = text
        }
    }

    override fun onItemSelected(text: String) {
        hashtagMentionManager.insertText(text)
    }

    override fun onListReady(wrapperList: List<HashtagMentionWrapper>, isFinal: Boolean) {
        hashtagMentionAdapter.submitList(wrapperList, isFinal)
    }

    /**
     * Hides the listing form and slides the suggestion list up from an offset equal to the
     * spacer's height. This only happens if the list was not already visible, so repeated calls do
     * not restart the animation.
     */
    override fun onShowList() {
        binding.listingGroup.gone()

        if (binding.hashtagMentionRecyclerView.visibility != View.VISIBLE) {
            binding.hashtagMentionRecyclerView.apply {
                visibility = View.VISIBLE
                translationY = binding.space.measuredHeight.toFloat()
                val interpolator = DecelerateInterpolator()
                animate().setDuration(500).translationY(0f).setInterpolator(interpolator).start()
            }
        }
    }

    /**
     * Brings back the form and slides the list down by its own height. When the animation ends,
     * the list is made GONE, its offset is reset to the spacer height for the next show, and its
     * items are cleared.
     */
    override fun onHideList() {
        binding.listingGroup.visible()

        if (binding.hashtagMentionRecyclerView.visibility != View.GONE) {
            val toY = binding.space.measuredHeight.toFloat()
            binding.hashtagMentionRecyclerView.animate()
                .setDuration(500)
                .translationY(binding.hashtagMentionRecyclerView.measuredHeight.toFloat())
                .withEndAction {
                    binding.hashtagMentionRecyclerView.apply {
                        visibility = View.GONE
                        translationY = toY
                    }
                    hashtagMentionAdapter.clearList()
                }
                .start()
        }
    }


    /**
     * Rewrites the field after each edit with the formatted amount from reformat, using the config
     * passed in.
     */
    inner class AskingPriceTextWatcher(private val listingConfig: ListingConfig) : TextWatcher {
        private var mSelfChange = false

        override fun afterTextChanged(s: Editable) {
            // replace inside afterTextChanged fires this callback again; the flag makes that
            // nested call return at once, which prevents endless recursion.
            if (mSelfChange) return

            val newSequence = reformat(listingConfig, s)
            val newText = newSequence.text
            mSelfChange = true
            s.replace(0, s.length, newText, 0, newText.length)
            mSelfChange = false
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    /**
     * Mutable holder for the result of the latest reformat. price is typed Number so it can hold
     * the initial Int -1 and later a BigDecimal.
     */
    data class AskingPriceInformation(
        var isValid: Boolean,
        var price: Number,
        var text: String
    )

    companion object {
        /**
         * Puts the arguments into a Bundle under the keys "PRINT_ID", "POST_ID", "IS_RELISTING"
         * and "SHELFIE_DATA". postId defaults to -1, and the shelfie data may be null.
         */
        fun newInstance(
            printId: Long,
            postId: Int = -1,
            data: ShelfiePostData? = null,
            isRelisting: Boolean = false
        ): ListingCreatorFragment {
            val fragment = ListingCreatorFragment()
            val bundle = Bundle()
            bundle.putLong("PRINT_ID", printId)
            bundle.putInt("POST_ID", postId)
            bundle.putBoolean("IS_RELISTING", isRelisting)
            bundle.putParcelable("SHELFIE_DATA", data)
            fragment.arguments = bundle
            return fragment
        }
    }
}
