/*
 * A base bottom sheet fragment whose content root must be a RelativeLayout built from the layout a
 * subclass supplies. A back press goes first to FloatingViewManager, then to the subclass's
 * onBackPressed, and only then to the default dismiss. Call setFullscreen before the dialog is
 * created, because onCreateDialog reads the flag only once.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obtania.obtania.R

abstract class RelativeLayoutBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Read only inside onCreateDialog, so setting it after the dialog exists has no effect.
     */
    private var isFullscreen = false
    lateinit var rootViewGroup: RelativeLayout
        protected set

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // All this is necessary to add our custom making it fullscreen functionality
        return object : BottomSheetDialog(requireContext(), theme) {
            override fun onBackPressed() {
                // Floating views shown over this sheet get the back press first, and consuming it
                // keeps the sheet open.
                if (FloatingViewManager.isBackConsumedByFloatingViews(this@RelativeLayoutBottomSheetFragment)) {
                    return
                }
                // A subclass returning true stops the default cancel of the sheet.
                if (this@RelativeLayoutBottomSheetFragment.onBackPressed()) return
                super.onBackPressed()
            }
        }.apply {
            // If we are fullscreen, set up the appropriate OnShowListener
            if (isFullscreen) {
                setOnShowListener { dialogInterface ->
                    val d = dialogInterface as? BottomSheetDialog
                    // design_bottom_sheet is Material's sheet container. Forcing STATE_EXPANDED on
                    // show opens the sheet fully instead of at its peek height.
                    d?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let {
                        BottomSheetBehavior.from(it)
                            .state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }
        }
    }

    protected abstract fun getLayoutForFragment(): Int

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(getLayoutForFragment(), container, false)
        // The cast throws ClassCastException if the layout's root view is not a RelativeLayout.
        rootViewGroup = view as RelativeLayout
        return rootViewGroup
    }

    fun setFullscreen(fullscreen: Boolean) {
        isFullscreen = fullscreen
    }

    open fun onBackPressed(): Boolean {
        return false
    }
}
