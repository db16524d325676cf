/*
 * Shows the screen where the user creates or edits a wish for one obtania and sends it through
 * WishlistCreatorViewModel. The view model's LiveData streams drive the screen: the
 * wish-and-obtania pair fills the header, the four wish type cards and the bid; wish counts fill
 * the progress bar; the highest bid feeds the bid helper text; and a one-shot API result closes
 * the activity. User input goes the other way: the type cards call onWishTypeChanged or open the
 * range bottom sheet, and the post menu item parses, validates and submits the bid. onViewCreated
 * must assign binding and mediumChipComponent and install the card listeners before it registers
 * the observers that read them.
 */
package com.obtania.obtania.classes.viewcontrollers.wishlist

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.viewModels
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.autoCleaned
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.wishlist.custom.WishRangeBottomSheetDialogFragment
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asColorStateList
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.hideSoftKeyboard
import com.obtania.obtania.core.extensions.toCurrencyBigDecimal
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.databinding.FragmentWishlistCreatorBinding
import com.obtania.obtania.databinding.WishlistCreatorWishTypeBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.enums.Enums.WishlistType
import com.obtania.obtania.models.realm.WishlistBody
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaMediumChipComponent
import com.obtania.obtania.quiddcore.sources.text.CurrencyFormatTextWatcher
import com.obtania.obtania.ui.extensions.getMostValuablePrintText
import com.obtania.obtania.ui.extensions.loadObtaniaThumbnailImage
import java.math.BigDecimal

/**
 * When the user wants to create or update their wish this is the fragment displayed for it.
 */
class WishlistCreatorFragment : ObtaniaBaseFragment() {

    companion object {

        /**
         * Copies every extra into a fresh Bundle, so the caller's Bundle is not itself set as the
         * fragment's arguments.
         */
        fun newInstance(extras: Bundle): WishlistCreatorFragment {
            val fragment = WishlistCreatorFragment()
            val args = Bundle()
            args.putAll(extras)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scoped to this fragment through viewModels(), so its LiveData and fields such as minMaxBid
     * and wishBeingViewedId outlive the view.
     */
    private val viewModel: WishlistCreatorViewModel by viewModels()
    /**
     * Assigned in onViewCreated; every method that reads it runs from a listener or observer
     * registered after that assignment.
     */
    private var binding: FragmentWishlistCreatorBinding by autoCleaned()
    /**
     * Built in onViewCreated from the root view before the wishAndObtania observer is registered,
     * because bindWishAndObtania calls bind on it.
     */
    private var mediumChipComponent: ObtaniaMediumChipComponent by autoCleaned()

    /**
     * Renders one wish-and-obtania pair into the header, the card colours, the bid field and the
     * Lower and Custom card subtitles. Subtitles are set in two passes: first from the obtania or
     * a placeholder, then overwritten from the wish body when its type is Lower or Custom. Running
     * twice keeps the later value.
     */
    @SuppressLint("ResourceType")
    private fun bindWishAndObtania(wishAndObtania: WishAndObtania) {
        val currentObtania = wishAndObtania.obtania
        val wishlistBody = wishAndObtania.wishlistBody

        binding.imageView.loadObtaniaThumbnailImage(currentObtania)
        binding.obtaniaTitleTextView.text = currentObtania.title
        binding.channelTitleTextView.text = currentObtania.obtaniaSet?.channel?.title

        mediumChipComponent.bind(
            currentObtania,
            currentObtania.mostValuableObtaniaPrint
        )
        binding.bestPrintTextView.text = currentObtania.getMostValuablePrintText(requireContext())
        // "Need it" is shown only when the user owns no prints of this obtania.
        binding.needItChip.visibility = if (currentObtania.countPrintsOwned <= 0) View.VISIBLE else View.GONE

        // Colours the card matching the wish's type as selected and the other three as unselected.
        toggleWishType(wishlistBody.type)

        wishlistBody.bid?.let {
            // Setting the text fires the bid TextWatchers, so the helper text is recomputed for
            // the prefilled bid as well.
            binding.bidEditText.setText(it.toDouble().asFormattedCurrency())
        }

        // When the obtania has no most valuable print, the user owns none, so the Lower option is
        // dimmed and its click only shows a toast. This listener replaces the one set in
        // setupBaseToggleGroup, because bind runs after it.
        currentObtania.mostValuablePrint?.let { obtaniaPrint ->
            binding.lowerWishType.subtitleTextView.text = R.string.lower_wish_type_description.asString(
                requireContext(), obtaniaPrint.edition.asOrdinalString(), obtaniaPrint.printNumber
            )
        } ?: kotlin.run {
            // The Lower subtitle falls back to a placeholder, and the click listener below
            // replaces the one that would change the wish type.
            binding.lowerWishType.subtitleTextView.text = R.string.lower_wish_type_placeholder_description.asString(
                requireContext()
            )
            binding.lowerWishType.root.setOnClickListener { ObtaniaToast.show(R.string.you_do_not_own_this_obtania.asString(requireContext())) }
            binding.lowerWishType.root.alpha = 0.3f
            binding.imageView.alpha = 0.3f
        }

        // Starts from the placeholder so that only a Custom wish shows a real edition and print
        // range.
        binding.specificWishType.subtitleTextView.text = R.string.specific_wish_type_placeholder_description.asString(
            requireContext()
        )
        when (wishlistBody.type) {
            Enums.WishlistType.Lower -> {
                // A missing edition shows as an empty string and a missing printNumberMax as 0.
                binding.lowerWishType.subtitleTextView.text = R.string.lower_wish_type_description.asString(
                    requireContext(), wishlistBody.edition?.asOrdinalString() ?: "", wishlistBody.printNumberMax ?: 0L
                )
            }
            Enums.WishlistType.Custom -> {
                // Equal bounds are shown as one print. For example, min 7 and max 7 gives the
                // single-print text, while min 1 and max 10 gives the range text with both
                // numbers.
                if (wishlistBody.printNumberMin == wishlistBody.printNumberMax) {
                    binding.specificWishType.subtitleTextView.text = R.string.specific_wish_type_description.asString(
                        requireContext(), wishlistBody.edition?.asOrdinalString() ?: "", wishlistBody.printNumberMax ?: 0L
                    )
                } else {
                    binding.specificWishType.subtitleTextView.text = R.string.specific_wish_type_range_description.asString(
                        requireContext(),
                        wishlistBody.edition?.asOrdinalString() ?: "", wishlistBody.printNumberMin ?: 0L, wishlistBody.printNumberMax ?: 0L
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * Maps a view model result to UI. A null response or null results shows the generic
     * undefined-error toast, and a response error shows its own message. Success returns the
     * result to the launching activity and closes it. If the fragment has no activity, success
     * does nothing.
     */
    private fun handleApiResponse(networkActionAndResult: NetworkActionAndResult) {
        networkActionAndResult.response?.let { response ->
            if (response.error == null) {
                response.results?.let { result ->
                    getActivity()?.let { activity ->
                        val data = Intent()
                        data.putExtra(
                            "WishlistResultItem",
                            result
                        )
                        data.putExtra(
                            "WishlistResultAction",
                            networkActionAndResult.action
                        )
                        // The result code and both extras are set before finish, so they are
                        // delivered when the activity closes.
                        activity.setResult(-445326, data)
                        // A toast is shown only for DELETE, POST and EDIT; any other action
                        // finishes silently.
                        when (networkActionAndResult.action) {
                            NetworkAction.DELETE -> ObtaniaToast.show(R.string.wish_deleted)
                            NetworkAction.POST -> ObtaniaToast.show(R.string.wish_created)
                            NetworkAction.EDIT -> ObtaniaToast.show(R.string.wish_updated)
                            else ->  {}
                        }

                        // The keyboard is hidden before finish so it does not stay open over the
                        // previous screen.
                        activity.hideSoftKeyboard()
                        activity.finish()
                    }
                } ?: kotlin.run {
                    ObtaniaToast.show(R.string.ERROR_SUBCODE_UNDEFINED)
                }
            } else {
                ObtaniaToast.show(response.error.message)
            }
        } ?: kotlin.run {
            ObtaniaToast.show(R.string.ERROR_SUBCODE_UNDEFINED)
        }
    }



    /**
     * Submits the wish only when the view model holds a pair with a non-null wish body. The typed
     * text is read as a number of cents because every non-digit character is dropped. For example,
     * "$12.34" becomes "1234", then 1234.00 after setScale, then 12.34 after dividing by 100.
     * Empty or digit-free text gives a null bid, which validateBid accepts.
     */
    private fun onCreateOrEditPressed() {
        viewModel.wishAndObtania.value?.let { wishAndObtania ->
            wishAndObtania.wishlistBody?.let { wishlistBodyToUse ->
                val wishBid = binding.bidEditText.text.toString()
                    .filter(Char::isDigit)
                    .toBigDecimalOrNull()
                    ?.setScale(2, 3)
                    ?.divide(BigDecimal(100), 3)
                    ?.toDouble()

                // The body is copied with the new bid, so the view model's stored wish body is not
                // changed before the request.
                val wishlistBody = wishlistBodyToUse.copy(bid = wishBid)
                // An out-of-range bid returns with no message here; the red helper text from
                // processHighestBid is the only feedback.
                if (validateBid(wishlistBody)) {
                    viewModel.createOrEditWish(wishlistBody)
                }
            }
        }
    }

    /**
     * Recomputes the bid helper text. The checks run in order: below minBid, above maxBid, no
     * highest bid, above the highest bid, otherwise at or below it. For example, with min 1, max
     * 100 and highest 20, a bid of 25 shows green "higher". A bid of 20 shows red "lower" because
     * a tie counts as lower. A bid of 0.50 shows the minimum error. A null highest-bid wish or
     * empty input clears the text.
     */
    private fun processHighestBid() {
        viewModel.highestBidWish.value?.let { wishlist ->
            val highestBidDec = wishlist.bid?.let {
                it.toDouble().toString().toBigDecimal()
            } ?: BigDecimal.ZERO
            highestBidDec.setScale(2, 3)

            val yourBidTemp = binding.bidEditText.text.toString()
                .filter(Char::isDigit)

            if (!yourBidTemp.isEmpty()) {
                // Same cents parsing as onCreateOrEditPressed: "2500" becomes 25.00.
                val yourBid = yourBidTemp.toBigDecimal().setScale(2, 3).divide(BigDecimal(100), 3)

                val minMaxBid = viewModel.minMaxBid
                when {
                    // The range checks come before the zero-highest-bid case, so a bid outside
                    // minMaxBid is flagged even when nobody has bid yet.
                    minMaxBid != null && yourBid < minMaxBid.minBid -> {
                        binding.bidTextInputLayout.setHelperTextColor(R.color.darkRedColor.asColorStateList())
                        binding.bidTextInputLayout.helperText = R.string.your_bid_is_lower_than_the_minimum_bid_of_x.asString(
                            requireContext(),
                            minMaxBid.minBid.asFormattedCurrency()
                        )
                    }
                    minMaxBid != null && yourBid > minMaxBid.maxBid -> {
                        binding.bidTextInputLayout.setHelperTextColor(R.color.darkRedColor.asColorStateList())
                        binding.bidTextInputLayout.helperText = R.string.your_bid_is_higher_than_the_maximum_bid_of_x.asString(
                            requireContext(),
                            minMaxBid.maxBid.asFormattedCurrency()
                        )
                    }
                    // compareTo is used rather than equals, so 0 and 0.00 both count as no highest
                    // bid.
                    highestBidDec.compareTo(BigDecimal.ZERO) == 0 -> {
                        binding.bidTextInputLayout.helperText = ""
                    }
                    // Only a strictly greater bid turns the helper text green.
                    yourBid > highestBidDec -> {
                        binding.bidTextInputLayout.setHelperTextColor(R.color.greenColor.asColorStateList())
                        binding.bidTextInputLayout.helperText = R.string.your_bid_is_higher_than_the_highest_bid_of_x.asString(
                            requireContext(),
                            highestBidDec.asFormattedCurrency()
                        )
                    }
                    yourBid <= highestBidDec -> {
                        binding.bidTextInputLayout.setHelperTextColor(R.color.darkRedColor.asColorStateList())
                        binding.bidTextInputLayout.helperText = R.string.your_bid_is_lower_than_the_highest_bid_of_x.asString(
                            requireContext(),
                            highestBidDec.asFormattedCurrency()
                        )
                    }
                }
            } else {
                binding.bidTextInputLayout.helperText = ""
            }
        } ?: kotlin.run {
            binding.bidTextInputLayout.helperText = ""
        }
    }

    /**
     * Wires the four wish type cards and sets their default titles and subtitles. Any, Lower and
     * Hoarding report the type to the view model directly. The custom card instead opens
     * WishRangeBottomSheetDialogFragment as a child fragment. bindWishAndObtania later overwrites
     * the Lower and Custom subtitles, and may replace the Lower click listener.
     */
    private fun setupBaseToggleGroup() {
        binding.anyWishType.root.setOnClickListener {
            viewModel.onWishTypeChanged(WishlistType.Any)
        }
        binding.lowerWishType.root.setOnClickListener {
            viewModel.onWishTypeChanged(WishlistType.Lower)
        }
        binding.hoardingWishType.root.setOnClickListener {
            viewModel.onWishTypeChanged(WishlistType.Hoarding)
        }
        binding.specificWishType.root.setOnClickListener {
            // A new bottom sheet is created on every click and shown under the given tag in
            // childFragmentManager.
            val bottomSheetDialogFragment = WishRangeBottomSheetDialogFragment.newInstance()
            bottomSheetDialogFragment.show(childFragmentManager, "WishRngBttmShtDF")
        }

        binding.apply {
            anyWishType.apply {
                titleTextView.text = R.string.wish_type_any_print.asString(requireContext())
                subtitleTextView.text = R.string.any_wish_type_description.asString(requireContext())
            }

            lowerWishType.apply {
                titleTextView.text = R.string.wish_type_lower.asString(requireContext())
                subtitleTextView.text = R.string.lower_wish_type_description.asString(requireContext())
            }

            hoardingWishType.apply {
                titleTextView.text = R.string.wish_type_hoarding.asString(requireContext())
                subtitleTextView.text = R.string.hoarding_wish_type_description.asString(requireContext())
            }

            specificWishType.apply {
                titleTextView.text = R.string.wish_type_custom_range.asString(requireContext())
                subtitleTextView.text = R.string.specific_wish_type_description.asString(requireContext())
            }
        }

        // Once laid out, give all four wish type cards the height of the tallest one
        binding.hoardingWishType.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View, px: Int, px1: Int, px2: Int, px3: Int, px4: Int, px5: Int, px6: Int, px7: Int) {
                // The listener removes itself first, so the height changes below cannot trigger it
                // again and the cards are measured only once.
                view.removeOnLayoutChangeListener(this)

                // The tallest of the four measured heights becomes the shared height; each
                // layoutParams is reassigned so the new height is requested.
                val maxHeight = listOf(binding.anyWishType.root.height,
                    binding.lowerWishType.root.height,binding.hoardingWishType.root.height,
                    binding.specificWishType.root.height).max()

                binding.anyWishType.root.layoutParams = binding.anyWishType.root.layoutParams.apply { height = maxHeight }
                binding.lowerWishType.root.layoutParams = binding.lowerWishType.root.layoutParams.apply { height = maxHeight }
                binding.hoardingWishType.root.layoutParams = binding.hoardingWishType.root.layoutParams.apply { height = maxHeight }
                binding.specificWishType.root.layoutParams = binding.specificWishType.root.layoutParams.apply { height = maxHeight }
            }
        })
    }

    /**
     * The order matters. The binding comes first, then the toolbar, the bid watchers and the card
     * listeners. The chip component is built before any observer, because the observers and
     * bindWishAndObtania read all of these.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentWishlistCreatorBinding.bind(view)

        // Back navigation hides the keyboard and finishes the activity without submitting
        // anything.
        binding.materialToolbar.setNavigationOnClickListener {
            getActivity()?.hideSoftKeyboard()
            getActivity()?.finish()
        }

        // A non-null wishBeingViewedId means an existing wish is open, so the post item is
        // relabelled Edit.
        if (viewModel.wishBeingViewedId != null) {
            binding.materialToolbar.menu
                ?.findItem(R.id.menu_item_post)
                ?.title = R.string.Edit.asString(requireContext())
        }
        // Returns true only for the post item, so other items stay unhandled.
        binding.materialToolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_item_post -> {
                    onCreateOrEditPressed()
                }
                else -> return@setOnMenuItemClickListener false
            }
            return@setOnMenuItemClickListener true
        }

        // The currency formatter is registered before the helper-text watcher, so it runs first on
        // each change.
        binding.bidEditText.addTextChangedListener(CurrencyFormatTextWatcher())
        binding.bidEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Every edit re-evaluates the helper text against minMaxBid and the current
                // highest bid.
                processHighestBid()
            }
        })

        // Runs before the wishAndObtania observer, so the Lower listener that bindWishAndObtania
        // may set replaces this one rather than being replaced by it.
        setupBaseToggleGroup()

        mediumChipComponent = ObtaniaMediumChipComponent(binding.root)

        // The integer percentage picks the bar colour. For example, 19 of 20 gives 95, which is
        // over 90, so the bar is red. 18 of 20 gives exactly 90, so it stays purple. The same
        // colour is passed for all three indicator colours.
        viewModel.wishesCountLiveData.observe(viewLifecycleOwner) {
            binding.wishesUsedTextView.text = R.string.wishes_used.asString(requireContext(), it.countWishes, it.maxCountWishes)
            binding.progressBar.max = it.maxCountWishes
            binding.progressBar.progress = it.countWishes

            val percComplete = it.countWishes * 100 / it.maxCountWishes
            val progressColor = when {
                percComplete > 90 -> {
                    R.color.darkRedColor.asColor(requireContext())
                }
                else -> {
                    R.color.darkPurple.asColor(requireContext())
                }
            }
            binding.progressBar.setIndicatorColor(progressColor, progressColor, progressColor)
        }
        // A null pair leaves the previous binding on screen.
        viewModel.wishAndObtania.observe(viewLifecycleOwner) { wishAndObtania ->
            wishAndObtania?.let { bindWishAndObtania(it) }
        }

        // Shows how many wishlists the view model reports for this obtania.
        viewModel.obtaniaWishlists.observe(viewLifecycleOwner) { obtaniaWishlists ->
            binding.wishesCountTextView.text = R.string.wishes_x.asString(requireContext(), obtaniaWishlists.size)
        }


        // Only content returned by contentIfNotHandled reaches handleApiResponse; a null content
        // is skipped.
        viewModel.apiResult.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let { networkActionAndResult ->

                handleApiResponse(networkActionAndResult)
            }
        }

        // The highest-bid label is hidden when there is no wish or its bid is null.
        // processHighestBid then reruns, so the helper text tracks the new highest bid.
        viewModel.highestBidWish.observe(viewLifecycleOwner) { wishlist ->
            val bid = wishlist?.bid
            if (bid != null) {
                binding.highestBidTextView.text = R.string.highest_bid_x.asString(requireContext(), bid.toDouble().asFormattedCurrency())
                binding.highestBidTextView.visibility = View.VISIBLE
            } else {
                binding.highestBidTextView.visibility = View.GONE
            }

            processHighestBid()
        }
    }


    /**
     * Colours exactly one of the four cards as selected and the rest as unselected. Any other
     * WishlistType value leaves every card's colours unchanged.
     */
    private fun toggleWishType(wishlistType: Enums.WishlistType) {

        val UNSELECTED_TEXT_COLOR = R.color.mediumTextColor.asColor(requireContext())
        val UNSELECTED_BACKGROUND_COLOR = R.color.white_100_100.asColorStateList(requireContext())

        val SELECTED_TEXT_COLOR = R.color.white_100_100.asColor(requireContext())
        val SELECTED_BACKGROUND_COLOR = R.color.darkPurple.asColorStateList(requireContext())

        when (wishlistType) {
            Enums.WishlistType.Any -> {
                toggleWishType(binding.anyWishType, SELECTED_TEXT_COLOR, SELECTED_BACKGROUND_COLOR)
                toggleWishType(binding.lowerWishType, UNSELECTED_TEXT_COLOR, UNSELECTED_BACKGROUND_COLOR)
                toggleWishType(binding.hoardingWishType, UNSELECTED_TEXT_COLOR, UNSELECTED_BACKGROUND_COLOR)
                toggleWishType(binding.specificWishType, UNSELECTED_TEXT_COLOR, UNSELECTED_BACKGROUND_COLOR)
            }
            Enums.WishlistType.Custom -> {
                toggleWishType(binding.specificWishType, SELECTED_TEXT_COLOR, SELECTED_BACKGROUND_COLOR)
                toggleWishType(binding.lowerWishType, UNSELECTED_TEXT_COLOR, UNSELECTED_BACKGROUND_COLOR)
                toggleWishType(binding.hoardingWishType, UNSELECTED_TEXT_COLOR, UNSELECTED_BACKGROUND_COLOR)
                toggleWishType(binding.anyWishType, UNSELECTED_TEXT_COLOR, UNSELECTED_BACKGROUND_COLOR)
            }
            Enums.WishlistType.Hoarding -> {
                toggleWishType(binding.hoardingWishType, SELECTED_TEXT_COLOR, SELECTED_BACKGROUND_COLOR)
                toggleWishType(binding.lowerWishType, UNSELECTED_TEXT_COLOR, UNSELECTED_BACKGROUND_COLOR)
                toggleWishType(binding.anyWishType, UNSELECTED_TEXT_COLOR, UNSELECTED_BACKGROUND_COLOR)
                toggleWishType(binding.specificWishType, UNSELECTED_TEXT_COLOR, UNSELECTED_BACKGROUND_COLOR)
            }
            Enums.WishlistType.Lower -> {
                toggleWishType(binding.lowerWishType, SELECTED_TEXT_COLOR, SELECTED_BACKGROUND_COLOR)
                toggleWishType(binding.anyWishType, UNSELECTED_TEXT_COLOR, UNSELECTED_BACKGROUND_COLOR)
                toggleWishType(binding.hoardingWishType, UNSELECTED_TEXT_COLOR, UNSELECTED_BACKGROUND_COLOR)
                toggleWishType(binding.specificWishType, UNSELECTED_TEXT_COLOR, UNSELECTED_BACKGROUND_COLOR)
            }
            else -> {}
        }
    }

    /**
     * Applies one colour pair to a single card: the same text colour to title and subtitle, plus
     * the card background.
     */
    private fun toggleWishType(binding: WishlistCreatorWishTypeBinding, textColor: Int, backgroundColor: ColorStateList) {
        binding.titleTextView.setTextColor(textColor)
        binding.subtitleTextView.setTextColor(textColor)
        binding.root.setCardBackgroundColor(backgroundColor)
    }


    // Returns TRUE if bid is valid, FALSE otherwise
    private fun validateBid(wishlistBody: WishlistBody): Boolean {
        // Both bounds are inclusive: with minBid 1.00, a bid of exactly 1.00 passes. A null bid,
        // or a null minMaxBid, also passes.
        wishlistBody.bid?.toCurrencyBigDecimal()?.let { thisBid ->
            viewModel.minMaxBid?.let { minMaxBid ->
                if (thisBid < minMaxBid.minBid || thisBid > minMaxBid.maxBid) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Returns the layout whose views FragmentWishlistCreatorBinding.bind reads in onViewCreated.
     */
    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_wishlist_creator
    }
}
