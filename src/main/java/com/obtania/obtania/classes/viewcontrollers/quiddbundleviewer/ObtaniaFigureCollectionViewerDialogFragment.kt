/*
 * Shows one collectible figure in a full-screen dialog: a 3D model on a GL surface, its title,
 * edition and owned count, and one action button. startMe packs the position, viewer data and
 * smart-sheet flag into the arguments and shows the dialog. onCreate reads the flag and the viewed
 * user's id. onCreateView inflates the binding, sets the starting visibility and subscribes to
 * three view-model streams: isLoading toggles the spinner, qmfData feeds loadQmfIntoGlView, and
 * currentObtania feeds bindObtania. onDismiss frees the GL surface's resources.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.repositories.QmfData
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.SmartSheetDialogFragment
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.ShelfieMultiplePrintsBottomDialogFragment
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.ShelfieObtaniaPickerListener
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.databinding.ObtaniaViewerDialogFragmentBinding
import com.obtania.obtania.framework3D.Vertex3D
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaLargeChipComponent
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaPreviewLayout
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtilsKotlin
import com.obtania.obtania.ui.extensions.getPrintEditionAndNumberForObtaniaBundleViewer
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible
import com.obtania.obtania.ui.extensions.visibleIf

class ObtaniaFigureCollectionViewerDialogFragment : DialogFragment() {
    /**
     * Only matters when the viewer is looking at their own collection, where it decides whether
     * the buy-or-sell button shows; it stays false when the fragment has no arguments.
     */
    private var showSmartSheet = false
    private lateinit var binding: ObtaniaViewerDialogFragmentBinding
    private val viewModel: ObtaniaFigureCollectionViewerViewModel by viewModels()
    private lateinit var largeChipComponent: ObtaniaLargeChipComponent
    /**
     * Stays -1 until onCreate copies the view model's id, so it must not be compared before then.
     */
    private var userId: Int = -1
    /**
     * Read once when the fragment is constructed; bindObtania compares it with userId to tell the
     * local user's own collection from someone else's.
     */
    private val localUserId = AppPrefs.getLocalUserId()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // The key must match the one startMe writes exactly, including its mixed case, or the flag
        // silently reads as false.
        showSmartSheet = args?.getBoolean("smart_Sheet", false) ?: false
        // Read in onCreate, before any view binds, so bindObtania can compare it with the local user
        // id.
        userId = viewModel.userId
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.Theme_Obtania_ObtaniaViewer)

    override fun onCreateView (
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        ObtaniaLog.log(TAG, "onCreate")
        binding = ObtaniaViewerDialogFragmentBinding.inflate(inflater, container, false)
        largeChipComponent = ObtaniaLargeChipComponent(binding.root)
        // Starting state: the GL views are visible, and the list and all three action buttons are
        // hidden; bindObtania later shows only the first button again.
        binding.obtaniaGlpreview.visibility = View.VISIBLE
        binding.obtaniaGlsurfaceview.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
        binding.firstActionButton.visibility = View.GONE
        binding.secondActionButton.visibility = View.GONE
        binding.thirdActionButton.visibility = View.GONE
        // Each read of bitmapBackground runs a fresh blur, so this is its only use.
        binding.obtaniaGlsurfaceview.setBackground(bitmapBackground)
        // Both callbacks keep the info text hidden while the preview is maximized, so it never
        // covers the enlarged model.
        binding.obtaniaGlpreview.setListener(object : ObtaniaPreviewLayout.PreviewListener {
            override fun onAnimationEnd(isMaximizeMode: Boolean) {
                binding.obtaniaInfoTextView.visibility = if (isMaximizeMode) View.GONE else View.VISIBLE
            }

            override fun onAnimationStart(isMaximizeMode: Boolean) {
                binding.obtaniaInfoTextView.visibility = if (isMaximizeMode) View.GONE else View.VISIBLE
            }
        })

        // The observers are bound to viewLifecycleOwner, so they stop delivering once the dialog's
        // view is destroyed.
        viewModel.isLoading.observe(viewLifecycleOwner) { loading: Boolean ->
            binding.loadingGroup.visibleIf(loading)
        }

        // Hides the spinner on every result, including null, so that the error text from
        // loadQmfIntoGlView is not hidden behind it.
        viewModel.qmfData.observe(viewLifecycleOwner) { data: QmfData? ->
            binding.loadingGroup.gone()
            loadQmfIntoGlView(data)
        }

        // A null figure is ignored, which leaves the previous binding on screen.
        viewModel.currentObtania.observe(viewLifecycleOwner) { currentObtania: Obtania? ->
            currentObtania ?: return@observe
            bindObtania(currentObtania)
        }
        binding.closeButton.setOnClickListener { dismiss() }

        binding.loadingTextview.text = R.string.loading.asString(requireContext())

        return binding.root
    }

    private fun bindObtania(obtania: Obtania) = with(binding) {
        // Preview mode for a figure with no owned prints: the surface stops taking touches and the
        // preview layout handles them instead. The 1-based number comes from viewerPosition, so
        // position 0 shows 1, and a null position also shows 1.
        if (obtania.countPrintsOwned < 1) {
            obtaniaInfoTextView.text = R.string.obtania_tap_preview.asString(requireContext())
            obtaniaInfoTextView.visibility = View.VISIBLE
            obtaniaGlsurfaceview.setTouchEnable(false)
            obtaniaGlsurfaceview.setEnablePreview(true)
            obtaniaGlpreview.setPreviewNumber((viewModel.viewerPosition.value ?: 0) + 1)
            obtaniaGlpreview.setPreviewMode(true)
            obtaniaGlpreview.setHandleTouchEvent(true)
        }
        closeButton.visibility = View.VISIBLE
        // Undoes the preview hint from the branch above when at least one print is owned.
        if (obtania.countPrintsOwned >= 1) obtaniaInfoTextView.visibility = View.GONE
        printsShimmerViewContainer.visibleIf(obtania.mostValuablePrint?.shiny != null)
        obtania.mostValuablePrint?.let { mostValuablePrint ->
            obtaniaTitleTextview.text = "%d. %s".format(obtania.positionInSet, mostValuablePrint.shiny?.title ?: obtania.title)
            obtaniaEditionTextview.text = mostValuablePrint.getPrintEditionAndNumberForObtaniaBundleViewer(obtania)
            obtaniaEditionTextview.visibility = View.VISIBLE
            // The owned count appears only in the local user's own collection and only above one,
            // so 3 prints shows the formatted count and 1 print hides it.
            if(userId == localUserId) {
                if (obtania.countPrintsOwned > 1) {
                    obtaniaCountTextview.text = R.string.You_own_x_amount.asString(requireContext(), obtania.countPrintsOwned.asCommaString())
                    obtaniaCountTextview.visibility = View.VISIBLE
                } else {
                    obtaniaCountTextview.visibility = View.GONE
                }
            } else {
                obtaniaCountTextview.visibility = View.GONE
            }

        } ?: run {
            // Runs when the figure has no most valuable print, so the edition and count rows are
            // hidden.
            obtaniaTitleTextview.text = "%d. %s".format(obtania.positionInSet, obtania.title)
            obtaniaEditionTextview.visibility = View.GONE
            obtaniaCountTextview.visibility = View.GONE
        }

        // The chip is bound in both branches, with the print chosen by the figure itself.
        largeChipComponent.bind(obtania, obtania.mostValuableObtaniaPrint)
        // Own collection: the button opens the buy-or-sell sheet, and only when the flag is set.
        // Anyone else's collection: the button always shows and opens a view-only prints picker.
        if (userId == localUserId) {
            firstActionButton.visibility = if(showSmartSheet) View.VISIBLE else View.GONE
            firstActionButton.setText(R.string.buy_more_or_sell)
            firstActionButton.setOnClickListener {
                // Disabling the button for 200 ms blocks a second tap from stacking another sheet
                // on top of the first.
                firstActionButton.isEnabled = false
                SmartSheetDialogFragment.newInstance(obtania.identifier, refreshOnDismiss = true).show(childFragmentManager, "SmartSheet")
                firstActionButton.postDelayed({
                    firstActionButton.isEnabled = true
                }, 200L)
            }
        } else {
            // The shiny shimmer on the button is set only on this branch; the own-collection
            // branch leaves it in whatever state it already had.
            shimmerViewNewButton.visibleIf(obtania.hasShiny())
            firstActionButton.visibility = View.VISIBLE
            firstActionButton.setText(R.string.Prints)
            firstActionButton.setOnClickListener {
                firstActionButton.isEnabled = false
                ShelfieMultiplePrintsBottomDialogFragment
                    .startWithObtania(obtania, userId, object : ShelfieObtaniaPickerListener {
                    override fun onObtaniaItemPicked(obtania: Obtania) {
                    }

                    // The picked print goes to the view model, and the figure it emits is bound
                    // again through the currentObtania observer; picking a whole item does nothing
                    // here.
                    override fun onObtaniaPrintSelected(obtaniaPrint: ObtaniaPrint) {
                        viewModel.setObtaniaPrint(obtaniaPrint)
                    }
                }, viewOnly = true)
                    .apply {
                        // Makes the sheet close itself once a print is chosen.
                        closeUponSelection()
                    }
                    .show(childFragmentManager, "MultiplePrintsBottomSheetDialog")

                firstActionButton.postDelayed({
                    firstActionButton.isEnabled = true
                }, 200L)
            }
        }

    }

    private val bitmapBackground: Bitmap
        get() {
            // Blurs the host activity's content under a nearly opaque white tint.
            val background = ObtaniaViewUtilsKotlin.blurActivityContentBackground(
                activity,
                R.color.white_100_95.asColor()
            )
            // Falls back to a 1x1 bitmap of the same color when the blur returns null, so the
            // surface always gets some background.
            return background
                ?: ObtaniaViewUtils.createdSolidColoredBitmap(1, 1, R.color.white_100_95.asColor())
        }

    private fun loadQmfIntoGlView(data: QmfData?) {
        // No model data means the load failed, so only the error text is shown.
        if (data == null) {
            showGeneralModelLoadingError()
            return
        }

        val info = binding.obtaniaInfoTextView
        info.gone()
        // Stretches the model 2.2 times along z while x and y stay at 1.
        val scale = Vertex3D(1.0f, 1.0f, 2.2f)
        try {
            // A static mesh takes priority; the animated model is used only when no static mesh
            // exists.
            if (data.meshData != null) {
                binding.obtaniaGlsurfaceview.setup(data.meshData, null, Vertex3D(0f, 1f, 1f), false, scale)
            } else if (data.animatedModel != null) {
                binding.obtaniaGlsurfaceview.setup(
                        data.animatedModel.meshData,
                        data.animatedModel,
                        Vertex3D(0f, 1f, 1f),
                        false,
                        scale,
                )
            } else {
                // Neither kind of model is present, so this is logged and shown as the same
                // general error.
                ObtaniaLog.log(Log.ERROR, TAG, null)
                showGeneralModelLoadingError()
                info.visible()
            }
        } catch (oome: OutOfMemoryError) {
            ObtaniaLog.log(Log.ERROR, TAG, oome.message)
            oome.printStackTrace()
            showGeneralModelLoadingError()
        } catch (e: Exception) {
            ObtaniaLog.log(Log.ERROR, TAG, e.message)
            e.printStackTrace()
            showGeneralModelLoadingError()
        }
    }

    private fun showGeneralModelLoadingError() {
        val info = binding.obtaniaInfoTextView
        info.text = R.string.error_please_try_again.asString(requireContext())
        info.visible()
    }

    override fun onDismiss(dialog: DialogInterface) {
        ObtaniaLog.log(TAG, "onDismiss")
        super.onDismiss(dialog)
        // The GL surface's resources are released after the base dismiss has run.
        binding.obtaniaGlsurfaceview.releaseAllResources()
    }

    override fun onPause() {
        ObtaniaLog.log(TAG, "onPause")
        super.onPause()
    }

    companion object {
        private const val TAG = "ObtaniaFigureViewer"

        /**
         * Does nothing when no manager is given.
         */
        fun startMe(
            obtaniaViewerData: ObtaniaViewerData,
            position: Int,
            manager: FragmentManager?,
            smartSheet: Boolean,
        ) {
            if (manager == null) {
                return
            }
            // Showing the dialog after state has been saved would make the fragment transaction
            // throw, so the request is logged and dropped.
            if (manager.isStateSaved) {
                ObtaniaLog.log("Attempted to start a dialog when activity has state saved")
                return
            }
            val dialogFragment = ObtaniaFigureCollectionViewerDialogFragment()
            val args = Bundle()
            // These argument keys are the contract with whatever reads them, so they must stay in
            // step with their readers.
            args.putInt("position", position)
            args.putParcelable("OBTANIA_VIEWER_DATA", obtaniaViewerData)
            args.putBoolean("smart_Sheet", smartSheet)
            dialogFragment.arguments = args
            dialogFragment.show(manager, "ObtaniaFigureCollectionViewerDialogFragment")
        }
    }
}
