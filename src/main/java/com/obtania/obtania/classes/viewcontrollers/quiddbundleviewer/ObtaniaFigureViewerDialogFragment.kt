/*
 * Shows a full-screen dialog that renders 3D models of a list of prints, lets the user step
 * between them, and shows each print's title, edition and owned count. The companion builds an
 * argument bundle and shows the fragment; onCreateView reads those arguments, hands them to
 * ObtaniaFigureDialogViewModel, and observes its LiveData to drive the GL view, text, arrow
 * buttons and flourish animation. Print picks from the multiple-print bottom sheet come back
 * through MultiplePrintViewerViewModel and move the current position. The hasCompletedWish value
 * is kept in a field and read only in onDismiss, where GL resources are released and follow-up
 * callbacks run.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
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
import com.obtania.obtania.classes.components.repositories.QmfData
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.quiddsets.ObtaniaSetDetailsActivity
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.MultiplePrintViewerBottomDialogFragment
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.MultiplePrintViewerViewModel
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.databinding.ObtaniaViewerDialogFragmentBinding
import com.obtania.obtania.framework3D.Vertex3D
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaLargeChipComponent
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaPreviewLayout
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtilsKotlin
import com.obtania.obtania.quiddcore.sources.utils.SoundUtils
import com.obtania.obtania.ui.extensions.animateAlphaVisibility
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible
import com.obtania.obtania.ui.extensions.visibleIf
import kotlinx.coroutines.delay

/**
 * Implements BundlePurchaseSharedLogic, whose showWishlistDialog is what onDismiss calls once the
 * user has completed a wish.
 */
class ObtaniaFigureViewerDialogFragment : DialogFragment(), BundlePurchaseSharedLogic {

    private val obtaniaFigureDialogViewModel: ObtaniaFigureDialogViewModel by viewModels()
    /**
     * Print picks arrive here as one-shot events; getContentIfNotHandled makes each pick move the
     * position only once, even when the observer is attached again.
     */
    private val multiplePrintViewModel: MultiplePrintViewerViewModel by viewModels()

    private lateinit var binding: ObtaniaViewerDialogFragmentBinding
    private lateinit var largeChipComponent: ObtaniaLargeChipComponent

    /**
     * Holds the latest hasCompletedWish value so that the wishlist dialog can open after this
     * dialog closes, not while it is on screen.
     */
    private var showWishDialog: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Builds a plain Dialog with the viewer theme instead of the default one, so the theme
        // decides the window's look.
        return Dialog(requireContext(), R.style.Theme_Obtania_ObtaniaViewer)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ObtaniaLog.log(TAG, "onCreate")
        binding = ObtaniaViewerDialogFragmentBinding.inflate(inflater, container, false)
        largeChipComponent = ObtaniaLargeChipComponent(binding.root)

        // Print ids are the only required input; the dialog cannot work without them, so a missing
        // array fails at once.
        val obtaniaPrintIdentifiers = arguments?.getLongArray(OBTANIA_PRINT_IDS_ARG) ?: throw IllegalStateException("Prints should be present here.")
        val hasShiny = arguments?.getBoolean(ARG_CONTAINS_SHINY, false) ?: false
        // Bundle.getInt returns 0 for a missing key, so this throw fires only when arguments
        // itself is null; the value is not kept.
        arguments?.getInt(OBTANIA_USER_OWNER_ID_ARG) ?: throw IllegalStateException("User is must not be null")

        // setId and count are not always required here.
        val purchasedSetId = arguments?.getInt(PURCHASED_SET_ID)
        // For the same reason these two are null only when there are no arguments; a count left
        // out at launch reaches the view model as 0.
        val countBeforePurchaseId = arguments?.getInt(COUNT_PRINT_BEFORE_PURCHASE_ARG)

        binding.obtaniaGlpreview.visibility = View.VISIBLE
        binding.obtaniaGlsurfaceview.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
        binding.firstActionButton.visibility = View.GONE
        // Both arrows start hidden; the canSwipe observers below fade them in once the view model
        // knows whether a neighbour exists.
        binding.thirdActionButton.visibility = View.GONE

        // Reading bitmapBackground runs a blur of the host activity each time; it is read only
        // here.
        binding.obtaniaGlsurfaceview.setBackground(bitmapBackground)

        // The inputs are pushed into the view model before any observer is attached; LiveData
        // delivers the latest value on observe, so no early result is lost.
        obtaniaFigureDialogViewModel.loadObtaniaPrints(obtaniaPrintIdentifiers)
        obtaniaFigureDialogViewModel.setHasShiny(hasShiny)
        obtaniaFigureDialogViewModel.setSetId(purchasedSetId)
        obtaniaFigureDialogViewModel.setPrintCountsBeforePurchase(countBeforePurchaseId)

        binding.obtaniaGlpreview.apply {
            setPreviewNumber(-1)
            setPreviewMode(false)
            setHandleTouchEvent(false)
            // Hides the info text while the layout animates into preview and shows it again when
            // it animates back out.
            setListener(object : ObtaniaPreviewLayout.PreviewListener {
                override fun onAnimationStart(animatingToPreview: Boolean) {
                    binding.obtaniaInfoTextView.visibility = if (animatingToPreview) View.GONE else View.VISIBLE
                }

                override fun onAnimationEnd(animatedToPreview: Boolean) {
                    binding.obtaniaInfoTextView.visibility = if (animatedToPreview) View.GONE else View.VISIBLE
                }
            })
        }

        // Begin observing
        obtaniaFigureDialogViewModel.isLoading.observe(viewLifecycleOwner) {
            binding.loadingGroup.visibleIf(it)
        }

        // A model result hides the loading group whatever isLoading last said, then goes to the GL
        // view; a null result shows the error text instead.
        obtaniaFigureDialogViewModel.qmfData.observe(viewLifecycleOwner) {
            binding.loadingGroup.gone()
            loadQmfIntoGlView(it)
        }

        // Binds only when the print and its obtania are present, because bindPrint reads
        // obtania.title and obtania.countPrintsOwned.
        obtaniaFigureDialogViewModel.getCurrentPrint().observe(viewLifecycleOwner) { nullableObtaniaPrint ->
            if (nullableObtaniaPrint?.obtania != null) {
                bindPrint(nullableObtaniaPrint)
            }
        }

        obtaniaFigureDialogViewModel.getCanSwipeLeft().observe(viewLifecycleOwner) {
            binding.firstActionButton.animateAlphaVisibility(it, true)
        }

        obtaniaFigureDialogViewModel.getCanSwipeRight().observe(viewLifecycleOwner) {
            binding.thirdActionButton.animateAlphaVisibility(it, true)
        }

        obtaniaFigureDialogViewModel.getPrintsContainsShiny().observe(viewLifecycleOwner) {
            binding.shimmerViewNewButton.visibleIf(it)
        }

        obtaniaFigureDialogViewModel.getFlourishToPlay().observe(viewLifecycleOwner) { flourishData ->
            playFlourish(flourishData)
        }

        obtaniaFigureDialogViewModel.getHasCompletedWish().observe(viewLifecycleOwner) { hasCompletedWish ->
            showWishDialog = hasCompletedWish
        }

        // Observe print request
        multiplePrintViewModel.requestedPrint.observe(viewLifecycleOwner) { requestedPrintEvent ->
            requestedPrintEvent.getContentIfNotHandled()?.let {
                obtaniaFigureDialogViewModel.updatePosition(it)
            }
        }

        // Setup Click events
        binding.firstActionButton.setOnClickListener {
            obtaniaFigureDialogViewModel.loadPreviousPrint()
        }

        // Disables the button for 250 ms so that a double tap cannot open two bottom sheets.
        binding.secondActionButton.setOnClickListener { view ->
            view.isEnabled = false

            // The bottom sheet gets the same id array, so the print it returns matches a position
            // in the view model's list.
            val dialogFragment = MultiplePrintViewerBottomDialogFragment.startWithObtaniaPrints(obtaniaPrintIdentifiers)
            dialogFragment.show(childFragmentManager, "MultiplePrintViewerBottomDialogFragment")

            view.postDelayed({ view.isEnabled = true }, 250)
        }

        binding.thirdActionButton.setOnClickListener {
            obtaniaFigureDialogViewModel.loadNextPrint()
        }

        binding.closeButton.setOnClickListener {
            dismiss()
        }

        return binding.root
    }

    /**
     * super.onDismiss runs first, then the GL surface frees its resources on every dismissal, even
     * during a configuration change.
     */
    override fun onDismiss(dialog: DialogInterface) {
        ObtaniaLog.log(TAG, "onDismiss")
        super.onDismiss(dialog)
        binding.obtaniaGlsurfaceview.releaseAllResources()
        // During a configuration change the dialog is recreated, so the set-details callback and
        // the wishlist dialog are skipped to avoid firing them twice.
        if (activity?.isChangingConfigurations == true) return

        // Only an ObtaniaSetDetailsActivity host is told that the bundle screen has finished;
        // other hosts get no callback.
        val setDetailsActivity = activity as? ObtaniaSetDetailsActivity
        setDetailsActivity?.onFinishedShowBundleBuyScreen()
        if (showWishDialog) {
            showWishlistDialog()
        }
    }

    override fun onPause() {
        ObtaniaLog.log(TAG, "onPause")
        super.onPause()
    }

    private fun bindPrint(obtaniaPrint: ObtaniaPrint) {
        // A shiny print shows the shiny title with the shimmer container; otherwise the base title
        // shows and the shimmer is removed.
        if (obtaniaPrint.isShiny) {
            binding.obtaniaTitleTextview.text = obtaniaPrint.shiny.title
            binding.printsShimmerViewContainer.visible()
        } else {
            binding.obtaniaTitleTextview.text = obtaniaPrint.obtania.title
            binding.printsShimmerViewContainer.gone()
        }

        largeChipComponent.bind(obtaniaPrint)

        val ordinalEdition = obtaniaPrint.edition.asOrdinalString()
        val printNumber = obtaniaPrint.printNumber.asCommaString()
        val countInEdition = obtaniaPrint.countOfPrintsInEdition.asCommaString()
        // Fills the edition ordinal, print number and edition total into one string resource; for
        // example, edition 2, print 1234 of 5000 all come from the print itself.
        val hashTagWithSpacing = R.string.ordinal_Ed_HASHTAG_PRINTNUMBER_PRINTTOTAL.asString(requireContext(), ordinalEdition, printNumber, countInEdition)
        binding.obtaniaEditionTextview.text = hashTagWithSpacing

        // Shiny prints report the shiny's owned count; only when shiny is null does the count fall
        // back to the base obtania.
        val printCount = obtaniaPrint.shiny?.countPrintsOwned?.asCommaString() ?: obtaniaPrint.obtania.countPrintsOwned.asCommaString()
        binding.obtaniaCountTextview.text = R.string.You_own_x_amount.asString(requireContext(), printCount)
    }

    /**
     * This is a computed property, not a cached value; it blurs the host activity's content with
     * the given color, and the code after it handles a null result.
     */
    private val bitmapBackground: Bitmap
        get() {
            val color = R.color.white_100_95.asColor()
            val blurredBitmap = ObtaniaViewUtilsKotlin.blurActivityContentBackground(activity, color)
            blurredBitmap?.let {
                return it
            }

            // Fall back to a plain 1x1 bitmap when blurring fails
            return ObtaniaViewUtils.createdSolidColoredBitmap(1, 1, color)
        }

    /**
     * A null result means the model failed to load, so the error text is shown and the GL view is
     * never set up.
     */
    private fun loadQmfIntoGlView(qmfData: QmfData?) {
        qmfData ?: run {
            showGeneralModelLoadingError()
            return
        }

        binding.obtaniaInfoTextView.gone()
        // Both setup paths use the same camera position (1, 1, 2.2) and the same second vertex (0,
        // 1, 1).
        val cameraPos = Vertex3D(1f, 1f, 2.2f)
        try {
            // Static meshData takes priority; animatedModel is used only when meshData is null,
            // and if both are null an error is logged and shown.
            qmfData.meshData?.let {
                binding.obtaniaGlsurfaceview.setup(qmfData.meshData, null, Vertex3D(0f, 1f, 1f), false, cameraPos)
            } ?: qmfData.animatedModel?.let {
                binding.obtaniaGlsurfaceview.setup(qmfData.animatedModel!!.meshData, qmfData.animatedModel, Vertex3D(0f, 1f, 1f), false, cameraPos)
            } ?: run {
                ObtaniaLog.log(Log.ERROR, TAG, null)
                showGeneralModelLoadingError()
            }
        } catch (error: OutOfMemoryError) {
            ObtaniaLog.log(Log.ERROR, TAG, error.message)
            error.printStackTrace()
            showGeneralModelLoadingError()
        } catch (error: Exception) {
            ObtaniaLog.log(Log.ERROR, TAG, error.message)
            error.printStackTrace()
            showGeneralModelLoadingError()
        }
    }

    private fun playFlourish(flourishData: FlourishRepo.FlourishData?) {
        // No flourish data means nothing plays; the image view is left as it is.
        flourishData ?: return
        ObtaniaGlideUtils.loadLocalImage(binding.flourishImageView, flourishData.drawableResId, object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                ObtaniaLog.log("PrintStatus Array at id -> $id did not load successfully")
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                // launchWhenResumed suspends while the fragment is not resumed, so the GIF and its
                // sound wait until the dialog is in the foreground.
                lifecycleScope.launchWhenResumed {
                    val gifDrawable = (resource as? GifDrawable)
                    // The GIF plays once; 150 ms later the flourish sound starts, roughly in step
                    // with the animation.
                    gifDrawable?.setLoopCount(1)
                    gifDrawable?.start()
                    delay(150)
                    SoundUtils.play(flourishData.soundFile)
                }
                // Returning false lets Glide go on and put the drawable into the image view.
                return false
            }
        })
    }

    private fun showGeneralModelLoadingError() {
        binding.obtaniaInfoTextView.run {
            text = R.string.error_please_try_again.asString(requireContext())
            visible()
        }
    }

    companion object {
        /**
         * The default manager belongs to the most recently resumed activity; when there is none,
         * or the list is empty, nothing is shown.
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

            // Showing a fragment after onSaveInstanceState throws IllegalStateException, so the
            // call is logged and dropped instead.
            if (manager.isStateSaved) {
                ObtaniaLog.log("Attempted to start a dialog when activity has state saved")
                return
            }

            val fragment = ObtaniaFigureViewerDialogFragment()

            val args = Bundle()
            args.putInt(OBTANIA_USER_OWNER_ID_ARG, userOwnerId)
            args.putInt(PURCHASED_SET_ID, purchasedSetId)
            args.putBoolean(ARG_CONTAINS_SHINY, hasShiny)
            // Only identifiers are passed, in list order; the view model loads the prints again
            // from these ids.
            args.putLongArray(OBTANIA_PRINT_IDS_ARG, obtaniaPrints.map { it.identifier }.toLongArray())
            // The count key is written only when a value is given; when it is left out,
            // onCreateView reads it back as 0.
            countsBeforePurchaseId?.let {
                args.putInt(COUNT_PRINT_BEFORE_PURCHASE_ARG, it)
            }
            fragment.arguments = args
            fragment.show(manager, TAG)
        }
    }

    /**
     * Only calls the interface's own implementation; onDismiss reaches it through this override.
     */
    override fun showWishlistDialog() {
        super.showWishlistDialog()
    }
}

/**
 * These keys are private to the file, so only the companion writes them and only onCreateView
 * reads them; TAG is also the fragment tag passed to show.
 */
private const val OBTANIA_USER_OWNER_ID_ARG = "OBTANIA_USER_OWNER_ID"
private const val OBTANIA_PRINT_IDS_ARG = "PRINTS_IDS"
private const val ARG_CONTAINS_SHINY = "HAS_SHINY"
private const val COUNT_PRINT_BEFORE_PURCHASE_ARG = "COUNTS_BEFORE_PURCHASE_ID"
private const val PURCHASED_SET_ID = "PURCHASED_SET_ID"
private const val TAG = "ObtaniaFigureViewer"
