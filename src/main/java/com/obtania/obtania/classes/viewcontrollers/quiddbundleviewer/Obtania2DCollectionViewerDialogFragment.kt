/*
 * Shows collection items in a full-screen dialog, one page at a time, in a RecyclerView whose
 * custom layout manager runs in page mode. startMe packs the arguments, onCreate reads the
 * smart-sheet flag and the user id, and onCreateView builds the views and subscribes to three
 * view-model streams: loading state, adapter data and the current item. As the user pages, the
 * layout manager reports the new position to the view model, which emits a current item that
 * bindObtania turns into title, edition, count, help text and action buttons. Whether userId
 * matches the local user decides which action button appears.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.SmartSheetDialogFragment
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.ShelfieMultiplePrintsBottomDialogFragment
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.ShelfieObtaniaPickerListener
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.databinding.ObtaniaViewerDialogFragmentBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaLargeChipComponent
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.itemtouchlistener.ObtaniaViewerItemTouchListener
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.layoutmanagers.ObtaniaViewerLayoutManager
import com.obtania.obtania.ui.extensions.getPrintEditionAndNumberForObtaniaBundleViewer
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visibleIf

class Obtania2DCollectionViewerDialogFragment : DialogFragment() {
    private val TAG = "Quidd2DCollectionViewerDialogFragment"

    private lateinit var binding: ObtaniaViewerDialogFragmentBinding
    private lateinit var largeChipComponent: ObtaniaLargeChipComponent
    private lateinit var obtaniaBundleItemViewAdapter: ObtaniaBundleItemViewAdapter
    private lateinit var obtaniaViewerLayoutManager: ObtaniaViewerLayoutManager
    private var showSmartSheet = false
    internal val viewModel: Obtania2DCollectionViewerViewModel by viewModels()
    /**
     * Holds -1 until onCreate copies the view model's id, so bindObtania must only run after
     * onCreate.
     */
    private var userId = -1
    /**
     * Read from AppPrefs when the fragment object is constructed, not when its view is created.
     */
    private val localUserId = AppPrefs.getLocalUserId()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireContext(), R.style.Theme_Obtania_ObtaniaViewer)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle or a missing key both leave the action sheet button hidden.
        showSmartSheet = arguments?.getBoolean("smart_Sheet", false) ?: false
        // userId is read from the view model once at creation and later decides which action
        // buttons bindObtania shows.
        userId = viewModel.userId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        ObtaniaLog.log(TAG, "onCreate")
        // Arguments are required here, so the fragment has to be created through startMe or given
        // an equivalent bundle; getInt below yields 0 if "position" is absent.
        val bundle = arguments ?: throw IllegalStateException("pls")
        val position = bundle.getInt("position")

        // A new adapter and layout manager are built on every view creation, so no paging state
        // survives a view recreation except what the view model keeps.
        obtaniaBundleItemViewAdapter = ObtaniaBundleItemViewAdapter()
        obtaniaViewerLayoutManager = ObtaniaViewerLayoutManager()

        binding = ObtaniaViewerDialogFragmentBinding.inflate(inflater, container, false)

        largeChipComponent = ObtaniaLargeChipComponent(binding.root)

        binding.apply {
            constraintLayout.setBackgroundColor(R.color.white_100_95.asColor(requireContext()))

            // The GL preview, the surface view and all three action buttons start hidden;
            // bindObtania shows only the ones that fit the viewer.
            obtaniaGlpreview.isVisible = false
            obtaniaGlsurfaceview.isVisible = false

            firstActionButton.isVisible = false

            secondActionButton.isVisible = false

            thirdActionButton.isVisible = false

            recyclerView.run {
                isVisible = true

                addOnItemTouchListener(ObtaniaViewerItemTouchListener(requireContext()))

                adapter = obtaniaBundleItemViewAdapter

                obtaniaViewerLayoutManager.apply {
                    setMode(ObtaniaViewerLayoutManager.Companion.LayoutMode.PAGE_MODE)
                    setItemListener(object : ObtaniaViewerLayoutManager.ItemListener {
                        // A NO_POSITION report while items exist closes the dialog, and a real
                        // position is forwarded so the view model can emit the matching current
                        // item.
                        override fun onCurrentItemChanged(view: View?, position: Int) {
                            obtaniaBundleItemViewAdapter.run {
                                // Callbacks that arrive while the adapter is still empty, such as
                                // before the first data emission, are ignored, so an empty list
                                // never dismisses the dialog.
                                if (itemCount > 0) {
                                    if (position == RecyclerView.NO_POSITION) {
                                        dismiss()
                                    } else {
                                        viewModel.setPosition(position)
                                    }
                                }
                            }
                        }
                    })
                }

                layoutManager = obtaniaViewerLayoutManager
            }

            viewModel.isLoading.observe(viewLifecycleOwner) {
                binding.loadingGroup.visibleIf(it)
            }

            // The loading group is hidden as soon as data arrives, whatever isLoading last
            // reported.
            viewModel.adapterData.observe(viewLifecycleOwner) { adapterData ->
                binding.loadingGroup.gone()
                obtaniaBundleItemViewAdapter.submitItems(adapterData.items)
                // Scrolling to the requested start page happens only while nothing is shown yet.
                // For example, a viewer opened at position 3 jumps to 3 on the first emission, but
                // a later refresh with topPosition already 3 keeps the user's current page.
                if (obtaniaViewerLayoutManager.topPosition == RecyclerView.NO_POSITION) {
                    obtaniaViewerLayoutManager.scrollToPosition(position)
                }
            }

            viewModel.currentObtania.observe(viewLifecycleOwner) { obtaniaDisplayAndUser ->
                val user = obtaniaDisplayAndUser.user
                // When the emitted item carries no obtania, nothing is rebound and the previous
                // page's texts stay on screen.
                obtaniaDisplayAndUser.items.obtania?.let { obtania ->
                    bindObtania(obtania, user, obtaniaDisplayAndUser.size)
                }
            }

            closeButton.setOnClickListener {
                dismiss()
            }

            loadingTextview.text = R.string.loading.asString(requireContext())
        }

        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        ObtaniaLog.log(TAG, "onDismiss")
        super.onDismiss(dialog)
    }

    override fun onPause() {
        ObtaniaLog.log(TAG, "onPause")
        super.onPause()
    }

    /**
     * Called for each currentObtania emission, so every visibility set here is reassigned on each
     * page change rather than relying on defaults.
     */
    private fun bindObtania(obtania: Obtania, user: User?, size: Int) {
        binding.apply {
            closeButton.isVisible = true

            obtaniaInfoTextView.apply {
                // Lines are joined with newlines and no trailing blank line. A card with zero
                // prints owned and size 3 gives four lines: tap to preview, tap to flip, swipe up
                // to close, swipe left to right.
                val obtaniaInfoText = SpannableStringBuilder().apply {
                    if (obtania.countPrintsOwned < 1) {
                        append(R.string.obtania_tap_preview.asString(requireContext()))
                        append("\n")
                    }
                    if (obtania.productTypeOrdinal == Enums.ObtaniaProductType.Card.ordinal) {
                        append(R.string.tap_to_flip.asString(requireContext()))
                        append("\n")
                    }
                    append(R.string.swipe_up_to_close.asString(requireContext()))

                    // The paging hint appears only when the viewer holds more than one item.
                    if (size > 1) {
                        append("\n")
                        append(R.string.swipe_left_to_right_to_see_items.asString(requireContext()))
                    }
                }
                text = obtaniaInfoText
                isVisible = true
            }

            val mostValuableShinyObtaniaPrint = obtania.mostValuablePrint
            // The shimmer shows only when the most valuable print exists and has a shiny.
            printsShimmerViewContainer.visibleIf(mostValuableShinyObtaniaPrint?.shiny != null)

            if (mostValuableShinyObtaniaPrint != null) {
                // The title prefers the shiny's title, so positionInSet 12 with shiny title T
                // reads "12. T", and it falls back to the item's own title.
                obtaniaTitleTextview.text = String.format("%d. %s", obtania.positionInSet, mostValuableShinyObtaniaPrint.shiny?.title ?: obtania.title)
                obtaniaEditionTextview.text = mostValuableShinyObtaniaPrint.getPrintEditionAndNumberForObtaniaBundleViewer(obtania)
                obtaniaEditionTextview.isVisible = true
                // A count of exactly one is treated like no count at all; the number is formatted
                // through asCommaString.
                if (obtania.countPrintsOwned > 1) {
                    obtaniaCountTextview.text = R.string.You_own_x_amount.asString(requireContext(), obtania.countPrintsOwned.asCommaString())
                    obtaniaCountTextview.isVisible = true
                } else {
                    obtaniaCountTextview.isVisible = false
                }
            } else {
                obtaniaTitleTextview.text = String.format("%d. %s", obtania.positionInSet, obtania.title)
                obtaniaEditionTextview.isVisible = false
                obtaniaCountTextview.isVisible = false
            }

            // The chip is bound with mostValuableObtaniaPrint, a separate property from the
            // mostValuablePrint used for the title and shimmer above.
            largeChipComponent.bind(obtania, obtania.mostValuableObtaniaPrint)
            // userId is fixed after onCreate, so the same branch runs on every rebind. The local
            // user gets only the first button, and only when the smart-sheet flag was passed; any
            // other user gets only the Prints button.
            if (userId == localUserId) {
                firstActionButton.apply {
                    visibility = if (showSmartSheet) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    setText(R.string.buy_more_or_sell)

                    setOnClickListener {
                        // The button is disabled for 200 ms after a tap, so a quick double tap
                        // cannot stack a second sheet.
                        isEnabled = false
                        SmartSheetDialogFragment.newInstance(obtania.identifier, 0, 0, 0, 0, true)
                            .show(childFragmentManager, "SmartSheet")

                        postDelayed({ isEnabled = true }, 200L)
                    }
                }
            } else {
                // The shimmer behind the new button is set only in the non-owner branch, and
                // follows whether the item has a shiny at all.
                shimmerViewNewButton.visibleIf(obtania.hasShiny())

                secondActionButton.apply {
                    isVisible = true
                    setText(R.string.Prints)
                    setOnClickListener {
                        isEnabled = false
                        val multipleItemsDialog = ShelfieMultiplePrintsBottomDialogFragment.startWithObtania(obtania, userId, object : ShelfieObtaniaPickerListener {
                            override fun onObtaniaItemPicked(obtania: Obtania) {
                            }

                            override fun onObtaniaPrintSelected(obtaniaPrint: ObtaniaPrint) {
                                // A picked print is passed to the view model, which is expected to
                                // emit a new currentObtania that rebinds this view.
                                viewModel.setObtaniaPrint(obtaniaPrint)
                            }
                        }, true).apply {
                            // The picker closes itself after a print is chosen, returning the user
                            // to this viewer.
                            closeUponSelection()
                        }
                        // Using this fragment's childFragmentManager ties the picker's lifecycle
                        // to this dialog rather than to the hosting activity.
                        multipleItemsDialog.show(this@Obtania2DCollectionViewerDialogFragment.childFragmentManager, "MultiplePrintsBottomSheetDialog")
                        postDelayed({ isEnabled = true }, 200L)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Opens the viewer for viewer data at a start position, doing nothing when there is no
         * manager.
         */
        fun startMe(obtaniaViewerData: ObtaniaViewerData, position: Int, manager: FragmentManager?, showSmartSheet: Boolean) {
            if (manager == null) {
                return
            }
            // Showing a dialog commits a fragment transaction, which throws once the manager has
            // saved its state, so the call is skipped and only logged.
            if (manager.isStateSaved) {
                ObtaniaLog.log("Attempted to start a dialog when activity has state saved")
                return
            }
            Obtania2DCollectionViewerDialogFragment().apply {
                val bundle = Bundle().apply {
                    // The viewer data goes under "OBTANIA_VIEWER_DATA"; the fragment itself reads
                    // only "position" and "smart_Sheet".
                    putParcelable("OBTANIA_VIEWER_DATA", obtaniaViewerData)
                    putInt("position", position)
                    putBoolean("smart_Sheet", showSmartSheet)
                }
                arguments = bundle
                // The dialog is added under a fixed tag; repeated calls add further instances
                // because the tag is not checked first.
                show(manager, "Quidd2DCollectionViewerDialogFragment")
            }
        }
    }
}
