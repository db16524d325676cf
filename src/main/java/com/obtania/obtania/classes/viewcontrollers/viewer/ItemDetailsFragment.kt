/*
 * Shows one obtania in one of three modes: a marketplace listing, a print the user owns, or an
 * obtania the user does not own. The sealed PrintViewerUI value emitted by the view model picks
 * the mode. onCreate registers every activity-result launcher and fragment-result listener and
 * seeds resultBundle from saved state. onViewCreated wires the tab pager and the observers; each
 * printViewerUI emission goes to bindListing, bindPrint or bindObtania, then to resizeButtons, and
 * each binder ends in bindWish. All three binders reuse the same action views, and some state
 * carries from one bind to the next, such as the countdown Job and the image alpha in the start
 * constraint set, so each binder sets the visibility and listeners it relies on.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.DynamicDrawableSpan
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayoutMediator
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.BasicPostContract
import com.obtania.obtania.classes.components.WishlistContract
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.ObtaniaFilter
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.SmartSheetDialogFragment
import com.obtania.obtania.classes.viewcontrollers.dialogs.BottomSheetMenuDialog
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.ListingsActivity
import com.obtania.obtania.classes.viewcontrollers.listing.ListingBottomSheetDialogFragment
import com.obtania.obtania.classes.viewcontrollers.listing.ListingCreatorFragment
import com.obtania.obtania.classes.viewcontrollers.listing.ListingSuccessActivity
import com.obtania.obtania.classes.viewcontrollers.nft.NftSellChoiceBottomDialogFragment
import com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer.ObtaniaViewerHelper
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.ShelfieMultiplePrintsBottomDialogFragment
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.ShelfieObtaniaPickerListener
import com.obtania.obtania.classes.viewcontrollers.users.profile.BaseProfileFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileActivity
import com.obtania.obtania.classes.viewcontrollers.users.transfer.TransferPrintActivity
import com.obtania.obtania.classes.viewcontrollers.viewer.tabs.ItemDetailsFragmentStateAdapter
import com.obtania.obtania.classes.viewcontrollers.wishlist.WishlistCreatorActivity
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asMediumDateAndTimeString
import com.obtania.obtania.core.extensions.asMutatedSizedDrawable
import com.obtania.obtania.core.extensions.asQuantityString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.spToPx
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.databinding.ItemDetailsFragmentBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.ext.getPrintStatus
import com.obtania.obtania.models.realm.ParcelableListingBasicPost
import com.obtania.obtania.models.realm.PrintHistory
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.Wishlist
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaMediumChipComponent
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaDrawableSpan
import com.obtania.obtania.quiddcore.sources.ui.transformations.ObtaniaShadowTransformation
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.loadUserCircleCropImage
import com.obtania.obtania.ui.extensions.asSplitCountDownTimeString
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.intrinsicDrawables
import com.obtania.obtania.ui.extensions.restoreVisibility
import com.obtania.obtania.ui.extensions.saveVisibility
import com.obtania.obtania.ui.extensions.setIconTint
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Hosts the detail tabs and the action area for a single obtania. The action area is rebound in
 * place each time the view model publishes a new PrintViewerUI, so views are never recreated
 * between modes.
 */
class ItemDetailsFragment : ObtaniaBaseFragment() {
    companion object {
        /**
         * Copies every extra into a new arguments Bundle, so the fragment holds its own bundle
         * rather than the caller's instance. The keys read later, such as "edition", come from
         * these extras.
         */
        fun newInstance(extras: Bundle): ItemDetailsFragment {
            return ItemDetailsFragment().apply {
                arguments = Bundle().apply {
                    putAll(extras)
                }
            }
        }
    }

    /**
     * Scoped to this fragment, so it outlives view recreation but not the fragment; printViewerUI,
     * wishDeletedEvent and the wish and post actions all come from it.
     */
    val viewModel : ItemDetailsViewModel by viewModels()
    /**
     * Built from the application object rather than this fragment, so the purchase flow status it
     * reports can outlive this screen; it is only observed while the view exists.
     */
    private val billingViewModel by applicationViewModels<BillingViewModel>(ObtaniaApplication.getStaticContext() as ObtaniaApplication)

    /**
     * Edition passed in the arguments, or -1 when none was given; only bindObtania reads it when
     * opening the smart sheet.
     */
    private var editionArg: Int = -1
    lateinit var binding: ItemDetailsFragmentBinding
    private lateinit var tabMediator: TabLayoutMediator
    private lateinit var viewAdapter: ItemDetailsFragmentStateAdapter
    /**
     * Countdown coroutine for a for-sale listing's expiration; kept so a later bind can cancel it
     * before starting another.
     */
    private var timerJob : Job? = null
    private lateinit var mediumChipComponent: ObtaniaMediumChipComponent

    /**
     * Set while the wishes for a wish tap are loading, so a second tap in that window does not
     * open a second menu or creator.
     */
    private var isShowingWishDialog = false

    lateinit var basicPostLauncher : ActivityResultLauncher<Intent>
    lateinit var wishCreatorLauncher: ActivityResultLauncher<Intent>
    private lateinit var transferCreatorLauncher: ActivityResultLauncher<Intent>
    /**
     * Accumulates every result key this screen reports back to its activity; it is saved and
     * restored with instance state so nothing is lost on recreation.
     */
    private lateinit var resultBundle : Bundle


    override fun getLayoutForFragment(): Int = R.layout.item_details_fragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 means no edition was passed in. bindObtania then falls back to the obtania's own edition.
        editionArg = arguments?.getInt("edition", -1) ?: -1
        // Starts from the saved state, if any, so keys merged before a configuration change are
        // reported again after it.
        resultBundle = Bundle().apply {
            savedInstanceState?.let { putAll(it) }
        }

        // The listing creator sends its result here. Every key is merged into resultBundle and
        // pushed to the activity. If a POST_RESULT is present, the success screen opens once this
        // fragment is resumed; that launch is dropped if the lifecycle is destroyed first.
        setFragmentResultListener("ListingCrtrResult") { _, listingResult ->
            resultBundle.putAll(listingResult)
            updateResultBundle()
            val parcelablePost: ParcelableListingBasicPost? =
                listingResult.getParcelable("POST_RESULT")
            parcelablePost?.toBasicPost()?.let { post ->
                lifecycleScope.launchWhenResumed {
                    requireActivity().also { activity ->
                        val intent = ListingSuccessActivity.createPostActivity(
                            ObtaniaApplication.getStaticContext(),
                            post
                        )
                        activity.startActivity(intent)
                        // The slide direction follows the is_right_to_left boolean resource, so
                        // the old screen leaves toward the reading direction in both layouts.
                        if (resources.getBoolean(R.bool.is_right_to_left)) {
                            activity.overridePendingTransition(
                                R.anim.slide_out_full_to_right,
                                R.anim.slide_still
                            )
                        } else {
                            activity.overridePendingTransition(
                                R.anim.slide_out_full_to_left,
                                R.anim.slide_still
                            )
                        }
                    }
                }
            }
        }

        // Registered on the child manager, so only child dialogs posting BURN_RESULT reach it. A
        // burn only marks "Refresh_Result"; a result without DID_BURN set is ignored.
        childFragmentManager.setFragmentResultListener("BURN_RESULT", this) { _, bundle ->
            if(bundle.getBoolean("DID_BURN")) {
                resultBundle.putBoolean("Refresh_Result", true)
                updateResultBundle()
            }
        }

        // Must be registered in onCreate, before the fragment is started, as the Activity Result
        // API requires. A null post means nothing was created, so the launcher returns without
        // opening the success screen.
        basicPostLauncher = registerForActivityResult(BasicPostContract()) { post ->
            post ?: return@registerForActivityResult
            lifecycleScope.launchWhenResumed {
                requireActivity().also { activity ->
                    val intent = ListingSuccessActivity.createPostActivity(
                        ObtaniaApplication.getStaticContext(),
                        post
                    )
                    activity.startActivity(intent)
                    if (resources.getBoolean(R.bool.is_right_to_left)) {
                        activity.overridePendingTransition(
                            R.anim.slide_out_full_to_right,
                            R.anim.slide_still
                        )
                    } else {
                        activity.overridePendingTransition(
                            R.anim.slide_out_full_to_left,
                            R.anim.slide_still
                        )
                    }
                }
            }
        }

        // A wishlist returned by the creator goes to the view model; a cancelled or empty result
        // gives null and is skipped.
        wishCreatorLauncher = registerForActivityResult(WishlistContract()) {
            it?.wishlist?.let { wishlist ->
                viewModel.onWishChanged(wishlist)
            }
        }

        // After a successful transfer, the host activity's intent is rewritten to the obtania id
        // only and the activity is recreated. That reloads the screen without the old print, post
        // or edition.
        transferCreatorLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Any result other than RESULT_OK, including a back press, leaves the screen as it is.
            if (it.resultCode == Activity.RESULT_OK) {
                lifecycleActivity?.apply {
                    /* Refresh. */
                    intent.putExtra(
                        "obtania_id",
                        viewModel.obtaniaId
                    )
                    intent.putExtra("basic_post_id", -1)
                    intent.putExtra("edition", -1)
                    intent.putExtra("print_id", -1L)
                    recreate()
                }
            }
        }

        // Child dialogs report an edited wish here under "WishlistResultItem"; a missing
        // parcelable is ignored.
        childFragmentManager.setFragmentResultListener("WishlistResult", this) { _, bundle ->
            val wishLookup = bundle.getParcelable<Wishlist>("WishlistResultItem")
            wishLookup?.let {
                viewModel.onWishChanged(wishLookup)
            }
        }
    }



    /**
     * Writes the accumulated result keys into the saved state; onCreate reads them back into
     * resultBundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putAll(resultBundle)
    }

    /**
     * Sends the whole of resultBundle, not just the newest key, so each call replaces the
     * activity's pending result with one that still holds every key merged so far.
     */
    private fun updateResultBundle() {
        lifecycleActivity?.apply {
            val returnIntent = Intent().apply {
                putExtras(resultBundle)
            }
            // The result code is the same on every call; callers can tell updates apart only by
            // the extras.
            setResult(-445325, returnIntent)
        }
    }

    /**
     * Binding must be set here before any observer runs, because every bind method reads the
     * lateinit binding and would throw if it were not yet assigned.
     */
    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        binding = ItemDetailsFragmentBinding.bind(v)
        // The chip component wraps the action layout root, so each bind method can pass it the
        // listing, or the obtania and print, to draw.
        mediumChipComponent = ObtaniaMediumChipComponent(binding.itemDetailsActions.root)
        binding.backImageView.setOnClickListener {
            lifecycleActivity?.finish()
        }
        val arguments = requireArguments()

        // The pager adapter gets the same arguments as this fragment, so each tab can find the
        // item shown here.
        viewAdapter = ItemDetailsFragmentStateAdapter(this, arguments)
        // Tab titles follow position 0 to 4 as Info, Circulation, Sales, History and format; any
        // other position gets no title, so the adapter's page count must stay within these five.
        tabMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager, { tab, position ->
            tab.text = when(position) {
                0 -> asString(R.string.Info, requireContext())
                1 -> asString(R.string.Circulation, requireContext())
                2 -> asString(R.string.Sales, requireContext())
                3 -> asString(R.string.History, requireContext())
                4 -> asString(R.string.format, requireContext())
                else -> null
            }
        })
        binding.viewPager.adapter = viewAdapter
        tabMediator.attach()
        viewModel.apply {
            // A successful purchase is handed to the view model, which is expected to publish a
            // new state; a failed one hides the progress bar that the in-progress status showed.
            billingViewModel.currentPurchaseFlowStatusSingleEventLiveData.observe(viewLifecycleOwner) { purchaseStatus ->
                purchaseStatus?.also {
                    it.purchaseFlow?.purchaseStatus?.also { status ->
                        if (status == Enums.PurchaseFlowStatus.PURCHASE_SUCCESSFUL) {
                            onPurchaseMade()
                        } else if (status.isUnSuccessful) {
                            binding.itemDetailsActions.progressBar.hide()
                        } else if (status == Enums.PurchaseFlowStatus.IN_PROGRESS) {
                            binding.itemDetailsActions.progressBar.show()
                        }
                    }
                }
            }
            // Each new state first resets the progress bar and the owner dividers, because
            // bindObtania hides those dividers and the other modes expect them visible.
            printViewerUI.observe(viewLifecycleOwner) { viewerUI ->
                binding.itemDetailsActions.progressBar.hide()
                binding.itemDetailsActions.ownerDividerTop.visibility = View.VISIBLE
                binding.itemDetailsActions.ownerDividerBottom.visibility = View.VISIBLE
                when (viewerUI) {
                    is PrintViewerUI.ListingViewer -> bindListing(viewerUI)
                    is PrintViewerUI.PrintViewer -> bindPrint(viewerUI)
                    is PrintViewerUI.ObtaniaViewer -> bindObtania(viewerUI)
                }
                // Runs after the bind because it reads the third button's visibility, which the
                // bind methods set.
                resizeButtons()
            }
            // contentIfNotHandled gives the deleted wish only once, so a redelivered event does
            // not show the snackbar again; Undo hands that same wish to createWish to recreate it.
            wishDeletedEvent.observe(viewLifecycleOwner) { wishEvent ->
                wishEvent.contentIfNotHandled?.apply {
                    Snackbar.make(binding.root, R.string.wish_deleted, Snackbar.LENGTH_LONG)
                        .setAction(R.string.undo) {
                            createWish(this)
                        }.show()
                }
            }
        }
    }

    /**
     * Rebuilds the widths of the third and fourth buttons from the live constraints each time,
     * since whether the third button is shown changes between modes.
     */
    private fun resizeButtons() {
        binding.itemDetailsActions.apply {
            //If we don't have third then give it the third's width
            val set = ConstraintSet()
            set.clone(root)
            // Applying a ConstraintSet can also apply stored visibilities, so the flow's
            // visibility is saved before and restored after.
            val prevVisibility = flow.saveVisibility()
            val thirdVisibility = thirdButton.visibility
            if(thirdButton.visibility == View.VISIBLE) {
                // Zero width and height make the button take its size from constraints, which the
                // percent width below needs.
                thirdButton.layoutParams = ConstraintLayout.LayoutParams(0, 0)
                set.apply {
                    // With both buttons shown, each gets 0.89 / 2 = 0.445 of the parent's width.
                    constrainPercentWidth(thirdButton.id, 0.89F.div(2))
                    constrainPercentWidth(fourthButton.id, 0.89F.div(2))
                }
            } else {
                set.apply {
                    // With no third button, the fourth is given 0.9 of the width on its own.
                    constrainPercentWidth(thirdButton.id, 0.9F)
                    constrainPercentWidth(fourthButton.id, 0.9F)
                }
            }
            // Keeps the third button's visibility as it was read before the set changed, so
            // applyTo does not flip it.
            set.setVisibility(R.id.third_Button, thirdVisibility)
            set.applyTo(root)
            binding.itemDetailsActions.flow.restoreVisibility(prevVisibility)
        }

    }

    /**
     * Binds a marketplace listing. The status ordinal picks one of three branches (for sale, sold,
     * expired); within the for-sale branch, whether the local user is the seller picks the
     * buttons.
     */
    private fun bindListing(listingViewer: PrintViewerUI.ListingViewer) {
        // Stops any countdown left from an earlier bind before anything else, including when this
        // call returns early below.
        timerJob?.cancel()
        // Without a post or its listing there is nothing to show, and the view keeps whatever the
        // last bind drew.
        val post = listingViewer.post ?: return
        val listing = listingViewer.post.listing ?: return
        val print = listingViewer.print
        binding.apply {
            ObtaniaGlideUtils.genericObtaniaGlideWrapper(
                imageView,
                UrlHelper.ImageCategory.Obtania,
                listing.obtaniaImageThumbnail,
                glideTransformation = ObtaniaShadowTransformation(),
                glideRequestOptions = RequestOptions().dontAnimate()
            )
            // The full-size viewer opens only when the listing has a print with its obtania
            // attached; otherwise tapping the image does nothing.
            val imageViewClick = View.OnClickListener {
                print?.also { obtaniaPrint ->
                    obtaniaPrint.obtania?.also { obtania ->
                        ObtaniaViewerHelper.startCollectionPrintViewerInstance(requireContext(), childFragmentManager, obtaniaPrint, obtania, true)
                    }
                }
            }
            imageView.setOnClickListener(imageViewClick)
            expandImageView.setOnClickListener(imageViewClick)
            // Only the view model decides whether the lower chip is shown; this method just
            // applies that flag.
            lowerChip.visibility = if(listingViewer.shouldShowLowerChip) {
                View.VISIBLE
            } else {
                View.GONE
            }
            needItChip.visibility = if(listing.needObtaniaItem) {
                View.VISIBLE
            } else {
                View.GONE
            }
            titleTextView.text = listing.obtaniaName
            // The stats line reads edition, print number and total from the listing itself, not
            // from the print.
            itemDetailsActions.statsTextView.text = ResourceManager.getResourceString(
                R.string.ordinal_Ed_HASHTAG_PRINTNUMBER_PRINTTOTAL,
                listing.edition.asOrdinalString(),
                listing.printNumber.asCommaString(),
                listing.printTotal.asCommaString()
            )
            itemDetailsActions.shimmerStar.shimmerViewContainer.visibility = if(listing.isShinyListing()) View.VISIBLE else View.GONE
            mediumChipComponent.bind(listing)
            // Cash listings show formatted currency with no icon; all others show a coin count
            // beside a gold coin icon sized 40.
            itemDetailsActions.priceTextView.also { textView ->
                textView.text = if(listing.isCashListing()) {
                    textView.intrinsicDrawables(null)
                    listing.cashPrice.asFormattedCurrency()
                } else {
                    textView.intrinsicDrawables(asMutatedSizedDrawable(R.drawable.shiny_gold_coin, 40))
                    listing.coins.asCommaString()
                }
            }

            fab.visibility = View.VISIBLE
            // Disabling the fab for 500 ms keeps a double tap from opening two smart sheets; the
            // sheet is opened for the listing's print and post.
            fab.setOnClickListener { view ->
                view.isEnabled = false //disable
                SmartSheetDialogFragment.newInstance(
                    listing.obtaniaId,
                    basicPostId = post.identifier,
                    printId = listing.obtaniaPrintId,
                    printNumber = listing.printNumber
                ).show(childFragmentManager, "SmartSheet")
                // Re-enable clickability after a delay
                view.postDelayed({
                    view.isEnabled = true
                }, 500) // 500ms delay
            }

            itemDetailsActions.apply {
                // Branches on the status enum's ordinal position (1 for sale, 2 sold, any other
                // expired), so reordering that enum's constants changes which branch runs.
                when(listing.getListingStatus().ordinal) {
                    1 -> { //for sale
                        soldStatusTextView.apply {
                            text = asString(R.string.For_Sale, requireContext())
                            setTextColor(asColor(R.color.greenColor, requireContext()))
                            isAllCaps = true
                        }
                        // With an expiration date the text becomes a live countdown; without one
                        // it shows the post's publish date instead.
                        val expirationDate = listing.expirationDate
                        soldDateTextView.text = if(expirationDate != null) {
                            // The earlier job is captured before timerJob is replaced, so the new
                            // coroutine can cancel it once it starts.
                            val previousTimerJob = timerJob
                            timerJob = lifecycleScope.launchWhenResumed {
                                previousTimerJob?.cancel()
                                // Keep the countdown text up to date while the listing is shown
                                while (isActive) {
                                    // Ticks once a second while the coroutine is active;
                                    // launchWhenResumed suspends the loop while the fragment is
                                    // not resumed, and it ends when the job is cancelled.
                                    delay(1000)
                                    soldDateTextView.text = asString(R.string.Ends_in_TIME, requireContext(), arrayOf(expirationDate.asSplitCountDownTimeString()))
                                }
                            }
                            // Sets the first countdown text at once, so the view is not blank for
                            // the first second before the loop's first tick.
                            asString(R.string.Ends_in_TIME, requireContext(), arrayOf(expirationDate.asSplitCountDownTimeString()))
                        } else {
                            asString(R.string.on_date, requireContext(), arrayOf(post.publishDate.asMediumDateAndTimeString(true)))
                        }
                        // The seller goes in the left avatar slot and opens their profile when
                        // tapped; with no user, the three left avatar views are hidden.
                        val user = post.user
                        if(user != null) {
                            leftAvatarImageView.loadUserCircleCropImage(post.user)
                            leftAvatarLabelTextView.text = asString(R.string.seller, requireContext())
                            leftAvatarTextView.text = post.user?.username
                            val openUserOnClick: View.OnClickListener = View.OnClickListener {
                                RemoteUserProfileActivity.StartMe(context, BaseProfileFragment.getLaunchBundle(user.identifier))
                            }
                            leftAvatarImageView.setOnClickListener(openUserOnClick)
                            leftAvatarLabelTextView.setOnClickListener(openUserOnClick)
                            leftAvatarTextView.setOnClickListener(openUserOnClick)
                        } else {
                            leftAvatarImageView.visibility = View.GONE
                            leftAvatarLabelTextView.visibility = View.GONE
                            leftAvatarTextView.visibility = View.GONE
                        }
                        // A for-sale listing has no buyer yet, so the right avatar slot is hidden.
                        rightAvatarImageView.visibility = View.GONE
                        rightAvatarLabelTextView.visibility = View.GONE
                        rightAvatarTextView.visibility = View.GONE

                        // The seller's own listing shows what they paid and lets them edit, remove
                        // or switch prints; anyone else sees Buy and other listings.
                        val iAmInList = post.userId == listingViewer.localUserId
                        if(iAmInList) {
                            // Reads only the newest history entry. pricePaid is just a null check:
                            // it is null when there is no history or no print, and then the paid
                            // views are hidden below.
                            val pricePaid = print?.history?.firstOrNull()?.let {

                                pricePaidTextView.visibility = View.VISIBLE
                                pricePaidDateTextView.visibility = View.VISIBLE

                                soldStatusTextViewLabel.apply {
                                    visibility = View.VISIBLE
                                    this.text = asString(R.string.you_paid, requireContext())
                                }
                                pricePaidTextView.text = SpannableStringBuilder().apply {
                                    when(it.currency) {
                                        Enums.CurrencyType.Coins -> {
                                            // Draws the coin as a span over a single space sized
                                            // 12 sp, so the icon lines up with the text; the
                                            // amount is cut to a whole number by toLong, so 1500.7
                                            // is shown as 1500 before formatting.
                                            val size = 12F.spToPx()
                                            val lockDrawable = asMutatedSizedDrawable(R.drawable.shiny_gold_coin, size.toInt())
                                            val imageSpan = ObtaniaDrawableSpan(lockDrawable,  DynamicDrawableSpan.ALIGN_CENTER)
                                            val start: Int = this.length
                                            this.append(" ")
                                            // The span covers exactly the one space just appended,
                                            // from start to the new length.
                                            this.setSpan(imageSpan, start, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                            this.append(" ").append("${it.amount?.toLong()?.asCommaString()}")
                                        }
                                        Enums.CurrencyType.Usd -> {
                                            this.append("${it.amount?.asFormattedCurrency()}")
                                        }
                                        else -> null
                                    }
                                }
                                pricePaidDateTextView.text = asString(R.string.on_date, requireContext(), arrayOf(it.timestamp.asMediumDateAndTimeString(true)))
                            }
                            // No purchase record for the seller's print, so the paid label, amount
                            // and date are all hidden.
                            if(pricePaid == null) {
                                pricePaidTextView.visibility = View.GONE
                                soldStatusTextViewLabel.visibility = View.GONE
                                pricePaidDateTextView.visibility = View.GONE
                            }
                            // Edit listing swaps this screen for the listing creator with the
                            // listing's print id and existing post id; the creator's result comes
                            // back through the ListingCrtrResult listener in onCreate.
                            primaryButton.apply {
                                visibility = View.VISIBLE
                                primaryText = asString(R.string.edit_listing, requireContext())
                                text = asString(R.string.edit_listing, requireContext())
                                this.isDualStateEnabled = false
                                this.setOnClickListener {
                                    parentFragmentManager.beginTransaction().apply {
                                        setCustomAnimations(
                                            android.R.anim.fade_in,
                                            R.anim.slide_out_full_to_left,
                                            R.anim.slide_in_full_from_left,
                                            android.R.anim.fade_out
                                        )
                                        // The replace goes into the activity's fragment_container
                                        // and onto the back stack, so Back returns to this screen.
                                        replace(
                                            R.id.fragment_container,
                                            ListingCreatorFragment.newInstance(
                                                listing.obtaniaPrintId,
                                                post.identifier
                                            ),
                                            "ListingCrtrFrag"
                                        )
                                        addToBackStack("ListingCrtrFrag")
                                        commit()
                                    }
                                }
                            }
                            // Remove needs a second confirming state because isDualStateEnabled is
                            // true; the view model does the removal.
                            secondButton.apply {
                                visibility = View.VISIBLE
                                this.primaryText =
                                    asString(
                                        R.string.Remove_Listing,
                                        requireContext()
                                    )
                                this.text = asString(R.string.Remove_Listing, requireContext())
                                this.isDualStateEnabled = true
                                this.setOnClickListener {
                                    viewModel.removePost()
                                }
                            }
                            // The switch-prints button appears only when more than one print of
                            // this obtania is owned.
                            if(print != null) {
                                // Needs both the print and its obtania; if either is missing, the
                                // third button keeps whatever visibility it had before.
                                print.obtania?.also { obtania ->
                                    if(obtania.countPrintsOwned > 1) {
                                        thirdButton.apply {
                                            visibility = View.VISIBLE
                                            this.text = asString(R.string.switch_prints, requireContext())
                                            this.setOnClickListener { view ->
                                                view.isEnabled = false //disable
                                                // The picker lists this obtania's prints for the
                                                // print's owner. Picking one opens the full viewer
                                                // for it; picking an obtania is ignored, and the
                                                // sheet closes on selection.
                                                ShelfieMultiplePrintsBottomDialogFragment.startWithObtania(obtania, print.userId, object : ShelfieObtaniaPickerListener {
                                                    override fun onObtaniaPrintSelected(obtaniaPrint: ObtaniaPrint) {
                                                    obtaniaPrint.let { selectedPrint ->
                                                        selectedPrint.obtania?.let { selectedObtania ->
                                                            ObtaniaViewerHelper.startCollectionPrintViewerInstance(requireContext(), childFragmentManager, selectedPrint, selectedObtania, true)
                                                        }
                                                    }
                                                    }

                                                    override fun onObtaniaItemPicked(obtania: Obtania) {}
                                                }, isSwitchingPrints = true).apply {
                                                    closeUponSelection()
                                                    show(childFragmentManager, "MultiplePrintsBottomSheetDialog")
                                                }
                                                // Re-enables the button after 500 ms so a quick
                                                // double tap does not stack two pickers.
                                                postDelayed({
                                                    view.isEnabled = true
                                                }, 500)
                                            }
                                        }
                                    } else {
                                        thirdButton.visibility = View.GONE
                                    }
                                }
                            }
                        } else { //someone else's listing
                            // A buyer has paid nothing yet, so the price-paid views are hidden.
                            pricePaidTextView.visibility = View.GONE
                            soldStatusTextViewLabel.visibility = View.GONE
                            pricePaidDateTextView.visibility = View.GONE
                            primaryButton.apply {
                                visibility = View.VISIBLE
                                primaryText = asString(R.string.Buy, requireContext())
                                text = asString(R.string.Buy, requireContext())
                                isDualStateEnabled = true
                                setOnClickListener {
                                    // Buying runs through the shared billing view model; the
                                    // purchase status observer in onViewCreated then drives the
                                    // progress bar.
                                    billingViewModel.purchaseObtaniaListing(listing)
                                }
                            }
                            secondButton.also {
                                // The other-listings button needs the smart sheet data, the print
                                // and its obtania; if any is missing it is hidden.
                                val smartSheetData = listingViewer.smartSheetData
                                val obtania = print?.obtania
                                if(smartSheetData != null && print != null && obtania != null) {
                                    it.visibility = View.VISIBLE
                                    // Counts other sellers' listings: listingCounts minus the
                                    // local user's own, clamped at zero. For example, 5 total with
                                    // 2 of the user's gives 3, 1 total with 2 of the user's gives
                                    // 0, and null totals give 0.
                                    val listingCount = smartSheetData.listingCounts?.minus(
                                        smartSheetData.listingCountLocalUser ?: 0
                                    )?.coerceAtLeast(0) ?: 0
                                    val listingText = asQuantityString(R.plurals.view_x_listings, requireContext(), listingCount, listingCount)
                                    it.isDualStateEnabled = false
                                    it.primaryText = listingText
                                    it.text = listingText
                                    it.setOnClickListener {
                                        // Opens the listing sheet filtered to this obtania and
                                        // sorted by print number from low to high, with -1 passed
                                        // for the second argument.
                                        ListingBottomSheetDialogFragment.newInstance(
                                            obtania.id,
                                            -1,
                                            obtania.title,
                                            print.identifier,
                                            obtania,
                                            CurrentSortAndFilterOptions(
                                                obtaniaFilters = setOf(
                                                    ObtaniaFilter(
                                                        obtania.id,
                                                        obtania.title
                                                    )
                                                ), listingSort = Enums.ListingSortByFields.PrintNumberLowToHigh
                                            )).show(parentFragmentManager, "listingBttmShtDF")
                                    }
                                } else {
                                    secondButton.visibility = View.GONE
                                }
                            }

                        }
                    }
                    // A sold listing has no actions; it shows who bought it, who sold it and when.
                    2 -> { //Sold
                        soldStatusTextView.apply {
                            text = asString(R.string.Sold, requireContext())
                            setTextColor(asColor(R.color.darkRedColor, requireContext()))
                            isAllCaps = true
                        }
                        pricePaidTextView.visibility = View.GONE
                        soldStatusTextViewLabel.visibility = View.GONE
                        pricePaidDateTextView.visibility = View.GONE
                        // With no sold timestamp, the date text keeps whatever the previous bind
                        // wrote.
                        listing.timestampSold?.also {
                            soldDateTextView.text = asString(
                                R.string.on_date,
                                requireContext(),
                                arrayOf(it.toLong().asMediumDateAndTimeString(true))
                            )
                        }
                        // The buyer fills the left slot and the seller the right, each opening
                        // their own profile when tapped; a missing buyer or seller leaves that
                        // slot unchanged.
                        val buyer = listing.buyer
                        if(buyer != null) {
                            leftAvatarImageView.loadUserCircleCropImage(buyer)
                            leftAvatarLabelTextView.text = asString(R.string.buyer, requireContext())
                            leftAvatarTextView.text = buyer.username
                            val openUserOnClick: View.OnClickListener = View.OnClickListener {
                                RemoteUserProfileActivity.StartMe(context, BaseProfileFragment.getLaunchBundle(buyer.identifier))
                            }
                            leftAvatarImageView.setOnClickListener(openUserOnClick)
                            leftAvatarLabelTextView.setOnClickListener(openUserOnClick)
                            leftAvatarTextView.setOnClickListener(openUserOnClick)
                        }
                        val seller = post.user
                        if(seller != null) {
                            rightAvatarImageView.loadUserCircleCropImage(post.user)
                            rightAvatarLabelTextView.text = asString(R.string.seller, requireContext())
                            rightAvatarTextView.text = post.user?.username
                            val openUserOnClick: View.OnClickListener = View.OnClickListener {
                                RemoteUserProfileActivity.StartMe(context, BaseProfileFragment.getLaunchBundle(seller.identifier))
                            }
                            rightAvatarImageView.setOnClickListener(openUserOnClick)
                            rightAvatarLabelTextView.setOnClickListener(openUserOnClick)
                            rightAvatarTextView.setOnClickListener(openUserOnClick)
                        }
                        // Neither action button applies to a finished sale, so both are hidden.
                        primaryButton.visibility = View.GONE
                        secondButton.visibility = View.GONE
                    }
                    else -> { //Expired
                        // Any status other than for sale or sold ends up here and is shown as
                        // expired.
                        soldStatusTextView.apply {
                            text = asString(R.string.Expired, requireContext())
                            setTextColor(asColor(R.color.lightGrayColor, requireContext()))
                            isAllCaps = true
                        }
                        // Shows the expiration date without the flag the other date calls pass,
                        // and null when there is no expiration date.
                        soldDateTextView.text = listing.expirationDate?.time?.asMediumDateAndTimeString()?.let {
                            asString(R.string.on_date, requireContext(), arrayOf(it))
                        }
                        pricePaidTextView.visibility = View.GONE
                        soldStatusTextViewLabel.visibility = View.GONE
                        pricePaidDateTextView.visibility = View.GONE
                        // The seller fills the left slot even when post.user is null, since the
                        // load is not guarded here.
                        leftAvatarImageView.loadUserCircleCropImage(post.user) //seller
                        leftAvatarLabelTextView.text = asString(R.string.seller, requireContext())
                        leftAvatarTextView.text = post.user?.username
                        rightAvatarImageView.visibility = View.GONE
                        rightAvatarLabelTextView.visibility = View.GONE
                        rightAvatarTextView.visibility = View.GONE
                        // Only the seller may relist, which opens the same listing creator as Edit
                        // listing with the expired post's id.
                        if(post.userId == listingViewer.localUserId) {
                            primaryButton.apply {
                                visibility = View.VISIBLE
                                primaryText = asString(R.string.Relist, requireContext())
                                text = asString(R.string.Relist, requireContext())
                                this.isDualStateEnabled = false
                                this.setOnClickListener {
                                    parentFragmentManager.beginTransaction().apply {
                                        setCustomAnimations(
                                            android.R.anim.fade_in,
                                            R.anim.slide_out_full_to_left,
                                            R.anim.slide_in_full_from_left,
                                            android.R.anim.fade_out
                                        )
                                        replace(
                                            R.id.fragment_container,
                                            ListingCreatorFragment.newInstance(
                                                listing.obtaniaPrintId,
                                                post.identifier
                                            ),
                                            "ListingCrtrFrag"
                                        )
                                        addToBackStack("ListingCrtrFrag")
                                        commit()
                                    }
                                }
                            }
                        } else {
                            primaryButton.visibility = View.GONE
                        }
                        secondButton.visibility = View.GONE
                    }
                }
            }
            // The wish state comes from the smart sheet data; with no print the id is null and
            // tapping wish does nothing.
            val printId = print?.obtaniaId
            val sheetData = listingViewer.smartSheetData
            bindWish(printId, (sheetData?.obtania?.totalCountOfWishesForThisObtania ?: 0).toInt(), sheetData?.obtania?.isInWishList ?: false)
        }
    }

    /**
     * Binds a print the user or someone else owns, described by the newest history entry and
     * offering transfer or sell, switch prints and the smart sheet. It ends by hiding the third
     * button whether or not the obtania is present.
     */
    private fun bindPrint(printViewer: PrintViewerUI.PrintViewer) {
        // If an earlier bindObtania dimmed the image in the start constraint set, it is restored to
        // full opacity for an owned print.
        if(binding.imageView.alpha != 1.toFloat()) {
            val constraintSet = binding.root.getConstraintSet(R.id.start)
            constraintSet?.setAlpha(R.id.image_view, 1.0f)
        }
        // With no print nothing is bound here, though the alpha reset above has already run.
        val print: ObtaniaPrint = printViewer.print ?: return
        val obtania = print.obtania
        if (obtania != null) {
            binding.apply {
                // Opens the full viewer for this exact print and its obtania.
                val imageViewClick = View.OnClickListener {
                    val obtaniaPrint = print
                    obtania.also {
                        ObtaniaViewerHelper.startCollectionPrintViewerInstance(requireContext(), childFragmentManager, obtaniaPrint, it, true)
                    }
                }
                imageView.setOnClickListener(imageViewClick)
                expandImageView.setOnClickListener(imageViewClick)
                lowerChip.visibility = if(printViewer.shouldShowLowerChip) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // The need-it chip is shown only when the user owns no print of this obtania.
                needItChip.visibility = if(obtania.countPrintsOwned == 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // Shiny prints show the shiny artwork and title instead of the base obtania's.
                if(print.isShiny) {
                    // The shiny artwork and title replace the base ones, while the stats below
                    // still use the base obtania's total print count.
                    ObtaniaGlideUtils.genericObtaniaGlideWrapper(
                        imageView,
                        UrlHelper.ImageCategory.Obtania,
                        print.shiny.imageNameThumbnail,
                        glideTransformation = ObtaniaShadowTransformation(),
                        glideRequestOptions = RequestOptions().dontAnimate()
                    )
                    titleTextView.text = print.shiny.title
                } else {
                    ObtaniaGlideUtils.genericObtaniaGlideWrapper(
                        imageView,
                        UrlHelper.ImageCategory.Obtania,
                        obtania.imageNameThumbnail,
                        glideTransformation = ObtaniaShadowTransformation(),
                        glideRequestOptions = RequestOptions().dontAnimate()
                    )
                    titleTextView.text = obtania.title
                }
                // The total comes from obtania.countTotalPrints, unlike bindListing, which reads
                // the listing's own total.
                itemDetailsActions.statsTextView.text = ResourceManager.getResourceString(
                    R.string.ordinal_Ed_HASHTAG_PRINTNUMBER_PRINTTOTAL,
                    print.edition.asOrdinalString(),
                    print.printNumber.asCommaString(),
                    obtania.countTotalPrints.asCommaString()
                )
                // The print is passed with the obtania, so the chips can reflect print-level
                // details; bindObtania passes null here.
                mediumChipComponent.bind(obtania, print)
                // Only the newest history entry is used; an empty or null history leaves the price
                // and status texts as they were.
                print.history?.also {
                    if (it.isNotEmpty()) {
                        val transaction = it.firstOrNull()
                        transaction?.also {
                            // The owner sees how they got the print, and anyone else sees the
                            // price paid and a plain "paid" label.
                            if (print.userId == printViewer.localUserId) {
                                itemDetailsActions.apply {
                                    soldStatusTextView.isAllCaps = false
                                    // Awards take precedence over the transfer type and show an
                                    // unlock message instead of a price.
                                    if (transaction.isAward) {
                                        priceTextView.text = asString(R.string.award_unlocked, requireContext())
                                        soldStatusTextView.text = asString(R.string.earned_for_completing_a_challenge, requireContext())
                                    } else {
                                        // Only bundle and listing purchases show a real price;
                                        // every other known transfer type shows "no cost" with a
                                        // message for how the print was acquired.
                                        when (transaction.transferType) {
                                            Enums.PrintTransferType.BundlePurchase -> {
                                                priceTextView.formatPriceForTextView(transaction)
                                                // The draw pack message is filled with the number of
                                                // prints in the bundle the transaction bought.
                                                soldStatusTextView.text = asString(R.string.paid_for_a_x_draw_pack, requireContext(), arrayOf(transaction.countPrints))
                                            }
                                            Enums.PrintTransferType.Trade -> {
                                                priceTextView.text = asString(R.string.no_cost, requireContext())
                                                soldStatusTextView.text = asString(R.string.Acquired_in_a_trade, requireContext())
                                            }
                                            Enums.PrintTransferType.Listing -> {
                                                priceTextView.formatPriceForTextView(transaction)
                                                soldStatusTextView.text = asString(R.string.Purchase_Listing, requireContext())
                                            }
                                            Enums.PrintTransferType.Ebay -> {
                                                priceTextView.text = asString(R.string.no_cost, requireContext())
                                                soldStatusTextView.text = asString(R.string.Acquired_via_ebay_purchase, requireContext())
                                            }
                                            Enums.PrintTransferType.AccountTransfer -> {
                                                priceTextView.text = asString(R.string.no_cost, requireContext())
                                                soldStatusTextView.text = asString(R.string.Acquired_via_account_transfer, requireContext())
                                            }
                                            Enums.PrintTransferType.PrintTransfer -> {
                                                priceTextView.text = asString(R.string.no_cost, requireContext())
                                                soldStatusTextView.text = asString(R.string.Acquired_via_print_transfer, requireContext())
                                            }
                                            Enums.PrintTransferType.GiveAway -> {
                                                priceTextView.text = asString(R.string.no_cost, requireContext())
                                                soldStatusTextView.text = asString(R.string.Acquired_via_print_transfer, requireContext())
                                            }
                                            Enums.PrintTransferType.Unknown -> {
                                                priceTextView.text = asString(R.string.no_cost, requireContext())
                                                soldStatusTextView.text = asString(R.string.mysteriously_aquired, requireContext())
                                            }
                                            Enums.PrintTransferType.MintableWalletAssociation -> {
                                                priceTextView.text = asString(R.string.no_cost, requireContext())
                                                soldStatusTextView.text = asString(R.string.Acquired_via_blockchain_transfer, requireContext())
                                            }
                                            Enums.PrintTransferType.MintedPrintTransfer -> {
                                                priceTextView.text = asString(R.string.no_cost, requireContext())
                                                soldStatusTextView.text = asString(R.string.Acquired_via_blockchain_transfer, requireContext())
                                            }
                                            Enums.PrintTransferType.UserPrintTransfer -> {
                                                priceTextView.text = asString(R.string.no_cost, requireContext())
                                                soldStatusTextView.text = asString(R.string.Acquired_via_blockchain_transfer, requireContext())
                                            }
                                            Enums.PrintTransferType.Burned -> {
                                                priceTextView.text = asString(R.string.no_cost, requireContext())
                                                soldStatusTextView.text = asString(R.string.Acquired_via_print_burning, requireContext())
                                            }
                                            else -> {}
                                        }
                                    }
                                }
                            } else {
                                // For other owners the price uses the same currency formatting as
                                // purchases, and the label is shown in capitals.
                                itemDetailsActions.priceTextView.formatPriceForTextView(
                                    transaction
                                )
                                itemDetailsActions.soldStatusTextView.text =
                                    asString(R.string.paid, requireContext())
                                itemDetailsActions.soldStatusTextView.isAllCaps = true
                            }
                            // Made visible because bindObtania hides this date view and this bind
                            // may follow it.
                            itemDetailsActions.soldDateTextView.visibility = View.VISIBLE
                            val date = transaction.timestamp.asMediumDateAndTimeString(true)
                            itemDetailsActions.soldDateTextView.text =
                                asString(R.string.on_date, requireContext(), arrayOf(date))
                        }
                    }
                }
                // The owner fills the left slot and opens their profile when tapped; the dividers
                // and avatar views are made visible, since bindObtania hides them.
                val user = print.user
                if(user != null) {
                    itemDetailsActions.leftAvatarImageView.loadUserCircleCropImage(user)
                    itemDetailsActions.leftAvatarLabelTextView.text = asString(R.string.owner, requireContext())
                    itemDetailsActions.leftAvatarTextView.text = user.username
                    val openUser: View.OnClickListener = View.OnClickListener {
                        RemoteUserProfileActivity.StartMe(context, BaseProfileFragment.getLaunchBundle(user.identifier))
                    }
                    itemDetailsActions.leftAvatarImageView.setOnClickListener(openUser)
                    itemDetailsActions.leftAvatarLabelTextView.setOnClickListener(openUser)
                    itemDetailsActions.leftAvatarTextView.setOnClickListener(openUser)

                    itemDetailsActions.ownerDividerTop.visibility = View.VISIBLE
                    itemDetailsActions.ownerDividerBottom.visibility = View.VISIBLE
                    itemDetailsActions.leftAvatarImageView.visibility = View.VISIBLE
                    itemDetailsActions.leftAvatarLabelTextView.visibility = View.VISIBLE
                    itemDetailsActions.leftAvatarTextView.visibility = View.VISIBLE
                }
                // With no price written, the whole price block is hidden, so no empty label is
                // left behind.
                if(itemDetailsActions.priceTextView.text.isEmpty()) {
                    itemDetailsActions.soldStatusTextView.gone()
                    itemDetailsActions.priceTextView.gone()
                    itemDetailsActions.soldDateTextView.gone()
                }
                // The price-paid rows belong to the listing view only and are always hidden for a
                // print.
                itemDetailsActions.pricePaidTextView.visibility = View.GONE
                itemDetailsActions.soldStatusTextViewLabel.visibility = View.GONE
                itemDetailsActions.pricePaidDateTextView.visibility = View.GONE

                fab.visibility = View.VISIBLE
                // The smart sheet opens on this print with its edition and print number; 500 ms of
                // disabling stops a second sheet from a double tap.
                fab.setOnClickListener { view ->
                    view.isEnabled = false //disable
                    SmartSheetDialogFragment.newInstance(
                        obtania.identifier,
                        print.edition,
                        printId = print.identifier,
                        printNumber = print.printNumber
                    ).show(childFragmentManager, "SmartSheet")
                    // Re-enable clickability after a delay
                    view.postDelayed({
                        view.isEnabled = true
                    }, 500) // 500ms delay
                }

                itemDetailsActions.apply {
                    primaryButton.also { button ->
                        val isTransferable = print.isTransferable == true && print.getPrintStatus() == Enums.ObtaniaPrintStatus.Unminted
                        val isPrintListed = print.isPrintListed
                        button.apply {
                            // A print that is already listed gets no Transfer or Sell button; a
                            // null flag counts as not listed.
                            visibility = if (isPrintListed != null && isPrintListed == true) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                            isDualStateEnabled = false
                            if(isTransferable) {
                                text = asString(R.string.Transfer, requireContext())
                            } else {
                                text = asString(R.string.Sell, requireContext())
                            }
                            // The branch is fixed when the print is bound, so the click calls
                            // transferPrint or createListing to match the text shown.
                            setOnClickListener { view ->
                                view.isEnabled = false //disable
                                if(isTransferable) {
                                    transferPrint(print)
                                } else {
                                    createListing(print)
                                }
                                // Re-enable clickability after a delay
                                postDelayed({
                                    view.isEnabled = true
                                }, 500) // 500ms delay
                            }
                        }
                    }

                    // The second button always offers switch prints here, unlike the listing view,
                    // which shows it only when more than one print is owned.
                    secondButton.visibility = View.VISIBLE
                    secondButton.also { button ->
                        button.isDualStateEnabled = false
                        button.text = asString(R.string.switch_prints, requireContext())
                        button.setOnClickListener { view ->
                            view.isEnabled = false //disable
                            // The picker lists this obtania's prints for the print's owner.
                            // Picking one opens the full viewer; picking an obtania does nothing.
                            ShelfieMultiplePrintsBottomDialogFragment.startWithObtania(obtania, print.userId, object : ShelfieObtaniaPickerListener {
                                override fun onObtaniaPrintSelected(obtaniaPrint: ObtaniaPrint) {
                                obtaniaPrint.let { selectedPrint ->
                                    selectedPrint.obtania?.let { selectedObtania ->
                                        ObtaniaViewerHelper.startCollectionPrintViewerInstance(requireContext(), childFragmentManager, selectedPrint, selectedObtania, true)
                                    }
                                }
                                }

                                override fun onObtaniaItemPicked(obtania: Obtania) {}
                            }, isSwitchingPrints = true).apply {
                                closeUponSelection()
                                show(childFragmentManager, "MultiplePrintsBottomSheetDialog")
                            }
                            // Re-enable clickability after a delay
                            button.postDelayed({
                                view.isEnabled = true
                            }, 500) // 500ms delay
                        }
                    }
                }

                // Wish state comes from the smart sheet data; without it the heart shows as not
                // wished, with a count of zero.
                val printId = print.obtaniaId
                val sheetData = printViewer.smartSheetData
                bindWish(printId, (sheetData?.obtania?.totalCountOfWishesForThisObtania ?: 0).toInt(), sheetData?.obtania?.isInWishList ?: false)
            }
        }
        // This runs even when the obtania is null, so no third button from a listing bind is left on
        // a print view.
        binding.itemDetailsActions.thirdButton.visibility = View.GONE
    }

    /**
     * Binds an obtania the user does not own: a faded image, a Not Owned stats line, a placeholder
     * price and, when other listings exist, a button to shop them.
     */
    private fun bindObtania(obtaniaViewer: PrintViewerUI.ObtaniaViewer) {
        // Without the data or its obtania this returns before anything is touched, leaving the
        // previous bind on screen.
        val obtaniaData = obtaniaViewer.data ?: return
        val obtania = obtaniaData.obtania ?: return
        ObtaniaGlideUtils.genericObtaniaGlideWrapper(
            binding.imageView,
            UrlHelper.ImageCategory.Obtania,
            obtania.imageNameThumbnail,
            glideTransformation = ObtaniaShadowTransformation(),
            glideRequestOptions = RequestOptions().dontAnimate()
        )
        // Opens the obtania viewer with a single-item list starting at index 0.
        val imageViewClick = View.OnClickListener {
            ObtaniaViewerHelper.startCollectionObtaniaViewerInstance(obtaniaViewer.localUserId, arrayListOf(obtania), 0, childFragmentManager)
        }
        binding.imageView.setOnClickListener(imageViewClick)
        binding.expandImageView.setOnClickListener(imageViewClick)
        // Changing the start constraint set fades the image to 30% for a obtania that isn't owned.
        // bindPrint restores it.
        binding.root.getConstraintSet(R.id.start)?.setAlpha(R.id.image_view, .3F)
        binding.titleTextView.text = obtania.title
        binding.itemDetailsActions.apply {
            // The stats and price show placeholders, and every date and paid row is hidden,
            // because there is no print to describe.
            statsTextView.text = asString(R.string.Not_Owned, requireContext())
            priceTextView.text = "$--"
            soldDateTextView.visibility = View.GONE
            pricePaidTextView.visibility = View.GONE
            soldStatusTextViewLabel.visibility = View.GONE
            pricePaidDateTextView.visibility = View.GONE

            // The smart sheet is opened for the obtania with no print id or print number.
            binding.fab.visibility = View.VISIBLE
            binding.fab.setOnClickListener { view ->
                view.isEnabled = false //disable
                SmartSheetDialogFragment.newInstance(
                    obtania.identifier,
                    if (editionArg == -1) obtania.edition else editionArg
                ).show(childFragmentManager, "SmartSheet")

                // Re-enable clickability after a delay
                view.postDelayed({
                    view.isEnabled = true
                }, 500) // 500ms delay
            }
        }
        // Null tells the chip component there is no print, so it can draw the obtania alone.
        mediumChipComponent.bind(obtania, null)
        // With no owner there are no dividers and no avatar in either slot.
        binding.itemDetailsActions.ownerDividerTop.visibility = View.GONE
        binding.itemDetailsActions.ownerDividerBottom.visibility = View.GONE
        binding.itemDetailsActions.leftAvatarImageView.visibility = View.GONE
        binding.itemDetailsActions.leftAvatarLabelTextView.visibility = View.GONE
        binding.itemDetailsActions.leftAvatarTextView.visibility = View.GONE
        binding.itemDetailsActions.rightAvatarImageView.visibility = View.GONE
        binding.itemDetailsActions.rightAvatarLabelTextView.visibility = View.GONE
        binding.itemDetailsActions.rightAvatarTextView.visibility = View.GONE
        // The second button has no role here and is always hidden.
        binding.itemDetailsActions.secondButton.visibility = View.GONE
        // A null listing count is treated as zero, so the shop button shows only when at least one
        // listing exists.
        if((obtaniaData.listingCounts ?: 0) > 0) {
            binding.itemDetailsActions.primaryButton.apply {
                val text = asString(R.string.shop_x_listings, requireContext())
                primaryText = text
                this.text = text
                setOnClickListener { view ->
                    view.isEnabled = false //disable
                    // Opens the listings feed filtered to this obtania and its edition.
                    ListingsActivity.newInstance(
                        requireContext(),
                        CurrentSortAndFilterOptions(
                            //set the activeObtaniaFilters to include the selected obtania's filter
                            obtaniaFilters = setOf(
                                ObtaniaFilter(
                                    obtania.id,
                                    obtania.title
                                )
                            ),
                            editionFilters = setOf(obtania.edition)
                        )
                    )
                    // Re-enable clickability after a delay
                    postDelayed({
                        view.isEnabled = true
                    }, 500) // 500ms delay
                }
            }
        } else {
            binding.itemDetailsActions.primaryButton.visibility = View.GONE
        }
        // The lower chip follows the view model flag, as in the other two binds.
        binding.lowerChip.visibility = if(obtaniaViewer.shouldShowLowerChip) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // An obtania shown here is not owned, so the need-it chip is always shown.
        binding.needItChip.visibility = View.VISIBLE
        val printId = obtania.identifier
        // The obtania's own id drives the wish button; null wish fields count as zero wishes and
        // not wished.
        bindWish(printId, (obtania.totalCountOfWishesForThisObtania ?: 0).toInt(), obtania.isInWishList ?: false)

    }

    /**
     * Both wish controls, the fourth action button and the heart image, share one listener and one
     * tint: dark purple with a filled heart when wished, light gray with an empty heart otherwise.
     */
    private fun bindWish(obtaniaId: Int?, totalCountOfWishesForThis: Int, isInWishList: Boolean) {
        val wishClickListener = View.OnClickListener {
            // A null id makes both wish controls do nothing when tapped.
            obtaniaId?.let {
                showWishChoiceDialog(it, isInWishList)
            }
        }
        val itemDetailsView = binding.itemDetailsActions
        val color = if(isInWishList) R.color.darkPurple else R.color.lightGrayColor
        val colorStateList = ColorStateList.valueOf(asColor(color, requireContext()))
        //set the button
        itemDetailsView.fourthButton.apply {
            setOnClickListener(wishClickListener)
            text = if(isInWishList) {
                asString(R.string.added_to_wishlist, requireContext())
            } else {
                asString(R.string.add_to_wishlist, requireContext())
            }
            val iconDrawableId = if(isInWishList) R.drawable.ic_heart_full_24dp_pink else R.drawable.ic_heart_empty_24dp
            setIconResource(iconDrawableId)
            iconTint = colorStateList
        }
        //set the image view
        binding.wishlistImageView.apply {
            setIconTint(colorStateList)
            setOnClickListener(wishClickListener)
            isChecked = isInWishList
        }
    }

    /**
     * For a wished obtania it loads the user's wishes and offers a menu; otherwise it opens the
     * wishlist creator, whose result returns through wishCreatorLauncher.
     */
    private fun showWishChoiceDialog(obtaniaId: Int, isInWishList: Boolean) {
        // Ignores taps while the wishes for an earlier tap are still loading.
        if(isShowingWishDialog) {
            return
        }
        isShowingWishDialog = true
        try {
            // Loading and showing wait until the fragment is resumed, and the work is dropped if
            // it is destroyed first.
            lifecycleScope.launchWhenResumed {
                val wishes = viewModel.getAllLocalUserObtaniaWishes(obtaniaId)
                if(isInWishList) {
                    // The menu depends on how many wishes exist: none gives only Add; exactly one
                    // gives Edit, Add and Delete; two or more give Edit and Add, with no single
                    // wish to delete.
                    val options = when(wishes?.size ?: 0) {
                        0 -> intArrayOf(R.string.add_to_wishlist)
                        1 -> intArrayOf(R.string.edit_wishes, R.string.add_to_wishlist, R.string.delete_wish)
                        else -> intArrayOf(R.string.edit_wishes, R.string.add_to_wishlist)
                    }
                    BottomSheetMenuDialog(requireContext()).apply {
                        setItems(options, WishChoiceListener(obtaniaId, this@ItemDetailsFragment))
                    }.show()
                } else {
                    // The creator is started through the launcher registered in onCreate, so its
                    // result reaches viewModel.onWishChanged.
                    WishlistCreatorActivity.startMeWithLauncher(requireContext(), wishCreatorLauncher, obtaniaId)
                }
                // Cleared once the menu is shown or the creator is started, so the flag only
                // guards taps made while the wishes are loading.
                isShowingWishDialog = false
            }
        } catch (e: CancellationException) {
            isShowingWishDialog = false
        }
    }

    /**
     * The transfer screen is started through transferCreatorLauncher, whose RESULT_OK handler
     * reloads the host activity for the obtania alone.
     */
    private fun transferPrint(print: ObtaniaPrint) {
        TransferPrintActivity.startMeWithLauncher(requireContext(), transferCreatorLauncher, print)
    }

    /**
     * Minted prints go to the NFT sell choice and the rest go to the listing creator. A minted
     * print missing its minted data, contract deployment or address gets no action.
     */
    private fun createListing(print: ObtaniaPrint) {
        if(print.isMinted) {
            val mintedPrint = print.mintedPrint ?: return
            val smartContractDeployment = mintedPrint.smartContractDeployment ?: return
            val contractAddress = smartContractDeployment.address ?: return
            // The sell choice gets the contract address and the print id as a string.
            NftSellChoiceBottomDialogFragment.startMe(childFragmentManager, contractAddress, print.identifier.toString())
        } else {
            // Waits for the resumed state before committing the transaction, since committing
            // after the state is saved throws.
            lifecycleScope.launchWhenResumed {
                parentFragmentManager.beginTransaction().apply {
                    setCustomAnimations(
                        android.R.anim.fade_in,
                        R.anim.slide_out_full_to_left,
                        R.anim.slide_in_full_from_left,
                        android.R.anim.fade_out
                    )
                    // A new listing for this print passes -1 as the post id, unlike Edit and
                    // Relist, which pass the existing post.
                    replace(
                        R.id.fragment_container,
                        ListingCreatorFragment.newInstance(
                            print.identifier,
                            -1
                        ),
                        "ListingCrtrFrag"
                    )
                    addToBackStack("ListingCrtrFrag")
                    commit()
                }
            }
        }
    }

    /**
     * Sets the icon and text of a price view from a history entry's currency. Coin amounts get the
     * gold coin icon and are cut to whole coins by toLong; USD gets formatted currency with no
     * icon.
     */
    private fun AppCompatTextView.formatPriceForTextView(it: PrintHistory) {
        when(it.currency) {
            Enums.CurrencyType.Unknown -> {
                this.intrinsicDrawables(null)
                it.amount?.asFormattedCurrency()
            }
            Enums.CurrencyType.Coins -> {
                this.intrinsicDrawables(asMutatedSizedDrawable(R.drawable.shiny_gold_coin, 40))
                this.text = it.amount?.toLong()?.asCommaString()
            }
            Enums.CurrencyType.Usd -> {
                this.intrinsicDrawables(null)
                this.text = it.amount?.asFormattedCurrency()
            }
            else -> null
        }
    }

}
