/*
 * Shows a bundle of purchased prints as a swipeable stack of 2D cards inside a full-screen dialog.
 * The companion launcher packs the print ids and purchase values into the fragment arguments.
 * onCreateView wires the recycler and observes Obtania2DViewerViewModel, which supplies the
 * adapter items, loading state, current print, flourish and wish flag. Swipes go to the view model
 * as positions, and it answers with the current print, which is bound to the text views. A print
 * picked in the child bottom sheet comes back through MultiplePrintViewerViewModel and moves the
 * stack the same way. The wish flag is held until dismissal, when it decides whether the wishlist
 * dialog follows.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.quiddsets.ObtaniaSetDetailsActivity
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.MultiplePrintViewerBottomDialogFragment
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.MultiplePrintViewerViewModel
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.databinding.ObtaniaViewerDialogFragmentBinding
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaLargeChipComponent
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.itemtouchlistener.ObtaniaViewerItemTouchListener
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.layoutmanagers.ObtaniaViewerLayoutManager
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.quiddcore.sources.utils.SoundUtils
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible
import com.obtania.obtania.ui.extensions.visibleIf
import kotlinx.coroutines.delay

class Obtania2DViewerDialogFragment : DialogFragment(), BundlePurchaseSharedLogic {
    /**
     * Both view models are scoped to this fragment, so they outlive view recreation but not the
     * fragment itself.
     */
    private val obtaniaViewerViewModel by viewModels<Obtania2DViewerViewModel>()
    private val multiplePrintViewModel by viewModels<MultiplePrintViewerViewModel>()

    /**
     * Mirrors the latest hasCompletedWish value. It is read only in onDismiss, after the views are
     * gone.
     */
    private var showWishDialog = false
    private lateinit var binding: ObtaniaViewerDialogFragmentBinding
    private lateinit var largeChipComponent: ObtaniaLargeChipComponent
    private lateinit var obtaniaBundleItemViewAdapter: ObtaniaBundleItemViewAdapter
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.Theme_Obtania_ObtaniaViewer)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ObtaniaLog.log("Quidd2DViewerDialogFragment", "onCreate")
        // PRINTS_IDS is required: checkNotNull throws IllegalStateException when it is absent. The
        // fragment must therefore be built by startPurchaseBundleViewerInstance or be given that
        // key some other way.
        val printsIds = arguments?.getLongArray("PRINTS_IDS")
        checkNotNull(printsIds) { "Prints should be present here." }

        obtaniaBundleItemViewAdapter = ObtaniaBundleItemViewAdapter()

        binding = ObtaniaViewerDialogFragmentBinding.inflate(inflater, container, false)
        largeChipComponent = ObtaniaLargeChipComponent(
            view = binding.root
        )
        binding.constraintLayout.setBackgroundColor(R.color.white_100_95.asColor(requireContext()))
        // The shared layout also holds GL views and extra buttons. This 2D viewer hides them and
        // uses the recycler instead.
        binding.obtaniaGlpreview.visibility = View.GONE
        binding.obtaniaGlsurfaceview.visibility = View.GONE
        binding.firstActionButton.visibility = View.GONE
        binding.thirdActionButton.visibility = View.GONE

        binding.recyclerView.apply {
            visibility = View.VISIBLE
            addOnItemTouchListener(ObtaniaViewerItemTouchListener(requireContext()))
            adapter = obtaniaBundleItemViewAdapter
            layoutManager = ObtaniaViewerLayoutManager().apply {
                setMode(ObtaniaViewerLayoutManager.Companion.LayoutMode.STACK_MODE)
                setItemListener(object : ObtaniaViewerLayoutManager.ItemListener {
                    override fun onCurrentItemChanged(view: View?, position: Int) {
                        // Callbacks that arrive while the adapter is still empty are ignored. A
                        // layout pass before items are submitted therefore neither dismisses the
                        // dialog nor sends a position.
                        if (obtaniaBundleItemViewAdapter.itemCount > 0) {
                            // Position -1 from the layout manager closes the dialog. Any other
                            // position becomes the view model's current index.
                            if (position == -1) {
                                dismiss()
                            } else {
                                obtaniaViewerViewModel.setPosition(position)
                            }
                        }
                    }
                })
            }
        }

        obtaniaViewerViewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.loadingGroup.visibleIf(isLoading)
        }

        obtaniaViewerViewModel.adapterData.observe(viewLifecycleOwner) { items ->
            binding.loadingGroup.gone()
            obtaniaBundleItemViewAdapter.submitItems(items)
            binding.recyclerView.scrollToPosition(0)
        }

        obtaniaViewerViewModel.currentPrint.observe(viewLifecycleOwner) { print ->
            if (print?.obtania != null) {
                bindPrint(print)
            }
        }

        multiplePrintViewModel.requestedPrint.observe(viewLifecycleOwner) { requestedPrint ->
            val print = requestedPrint.contentIfNotHandled
            // Only non-null content is applied, so a print the bottom sheet requested moves the
            // stack through the same setPosition path a swipe uses.
            if (print != null) {
                obtaniaViewerViewModel.setPosition(print)
            }
        }

        obtaniaViewerViewModel.printsContainsShiny.observe(viewLifecycleOwner) { printsContainsShiny ->
            binding.shimmerViewNewButton.visibleIf(printsContainsShiny)
        }

        obtaniaViewerViewModel.flourishToPlay.observe(viewLifecycleOwner) { flourishData ->
            playFlourish(flourishData)
        }

        obtaniaViewerViewModel.positionChangeEvent.observe(viewLifecycleOwner) { positionEvent ->
            val position = positionEvent.contentIfNotHandled
            if (position != null) {
                // The view model can drive the stack too. scrollToPosition jumps straight to the
                // card without a smooth scroll.
                binding.recyclerView.scrollToPosition(position)
            }
        }

        obtaniaViewerViewModel.hasCompletedWish.observe(viewLifecycleOwner) { hasCompletedWish ->
            showWishDialog = hasCompletedWish
        }

        binding.secondActionButton.setOnClickListener {
            it.isEnabled = false
            // The bottom sheet gets the same ids this dialog was opened with. It is shown on
            // childFragmentManager, so it belongs to this dialog rather than to the activity.
            MultiplePrintViewerBottomDialogFragment
                .startWithObtaniaPrints(printsIds)
                .show(childFragmentManager, "MultiplePrintViewerBottomDialogFragment")

            // Re-enable after a short delay to avoid opening the sheet twice
            it.postDelayed({
                it.isEnabled = true
            }, 250)
        }

        binding.closeButton.setOnClickListener {
            dismiss()
        }

        return binding.root
    }

    private fun bindPrint(print: ObtaniaPrint) {
        // Shiny prints take their title from the shiny variant and show the shimmer container.
        // Other prints use the base title and hide it.
        if (print.isShiny) {
            binding.obtaniaTitleTextview.text = print.shiny.title
            binding.printsShimmerViewContainer.visible()
        } else {
            binding.obtaniaTitleTextview.text = print.obtania.title
            binding.printsShimmerViewContainer.gone()
        }

        largeChipComponent.bind(print)

        // The three values fill the string's placeholders in order: ordinal edition, print number
        // and prints in the edition. The last two go through asCommaString.
        binding.obtaniaEditionTextview.text = R.string.ordinal_Ed_HASHTAG_PRINTNUMBER_PRINTTOTAL.asString(
            requireContext(),
            *arrayOf(
                print.edition.asOrdinalString(),
                print.printNumber.asCommaString(),
                print.countOfPrintsInEdition.asCommaString()
            )
        )

        // A shiny print reports the owned count of its shiny variant; otherwise, or when that
        // count is null, the base obtania's count is used.
        val obtaniaCountString = print.shiny?.countPrintsOwned?.asCommaString()
            ?: print.obtania.countPrintsOwned.asCommaString()

        binding.obtaniaCountTextview.text = R.string.You_own_x_amount.asString(
            requireContext(),
            *arrayOf(obtaniaCountString)
        )
    }

    private fun playFlourish(flourishData: FlourishRepo.FlourishData?) {
        if (flourishData != null) {
            // The flourish is a local drawable resource. Both listener methods return false, so
            // Glide still places the result or error into flourishImageView itself.
            ObtaniaGlideUtils.loadLocalImage(binding.flourishImageView, flourishData.drawableResId, object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    ObtaniaLog.log("PrintStatus Array at id -> " + id + " did not load successfully")
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // launchWhenResumed suspends the block until the fragment is resumed, so the
                    // animation and sound wait if the dialog is not in front.
                    lifecycleScope.launchWhenResumed {
                        val gifDrawable = resource as? GifDrawable
                        if (gifDrawable != null) {
                            // A GIF flourish plays once instead of looping. Other drawables skip
                            // this step and only get the sound.
                            gifDrawable.setLoopCount(1)
                            gifDrawable.start()
                        }

                        // The sound starts 150 ms after the animation is started.
                        delay(150)
                        SoundUtils.play(flourishData.soundFile)
                    }
                    return false
                }
            })
        }
    }

    override fun onPause() {
        ObtaniaLog.log("Quidd2DViewerDialogFragment", "onPause")
        super.onPause()
    }

    override fun onDismiss(dialog: DialogInterface) {
        ObtaniaLog.log("Quidd2DViewerDialogFragment", "onDismiss")
        super.onDismiss(dialog)
        // During a configuration change the dialog is recreated rather than closed. Returning here
        // keeps the wishlist dialog and the activity callback from firing on rotation.
        if (activity?.isChangingConfigurations == true) return

        if (showWishDialog) {
            showWishlistDialog()
        }

        (activity as? ObtaniaSetDetailsActivity)?.onFinishedShowBundleBuyScreen()
    }

    companion object {
        /**
         * Launches the viewer and fails silently in three cases: no manager, no prints, or a
         * manager whose state is already saved. Showing a DialogFragment after state is saved
         * would throw, so that case is logged and skipped. The default manager comes from the most
         * recently resumed activity.
         */
        fun startPurchaseBundleViewerInstance(
            userOwnerId: Int,
            purchasedSetId: Int,
            obtaniaPrints: List<ObtaniaPrint>,
            countsBeforePurchaseId: Int? = null,
            hasShiny: Boolean,
            manager: FragmentManager? = ApplicationActivityHolder.getMostRecentlyResumedActivity()?.supportFragmentManager
        ) {
            manager ?: return
            if (obtaniaPrints.isEmpty()) {
                return
            }

            if (manager.isStateSaved) {
                ObtaniaLog.log("Attempted to start a dialog when activity has state saved")
                return
            }

            val dialog = Obtania2DViewerDialogFragment()
            val args = Bundle()
            args.putInt("OBTANIA_USER_OWNER_ID", userOwnerId)
            args.putInt("PURCHASED_SET_ID", purchasedSetId)
            args.putBoolean("HAS_SHINY", hasShiny)
            // Only the identifiers are passed, kept in the list's order. The prints themselves are
            // not put in the arguments.
            args.putLongArray("PRINTS_IDS", obtaniaPrints.map { it.identifier }.toLongArray())

            // The key is written only when a value exists, so its absence marks that no
            // pre-purchase counts id was given.
            if (countsBeforePurchaseId != null) {
                args.putInt("COUNTS_BEFORE_PURCHASE_ID", countsBeforePurchaseId)
            }

            dialog.arguments = args
            dialog.show(manager, "Quidd2DViewerDialogFragment")
        }
    }
}
