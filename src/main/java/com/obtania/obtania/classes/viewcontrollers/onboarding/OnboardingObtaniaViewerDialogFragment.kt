/*
 * Restyles the shared obtania viewer dialog for onboarding, with a light background, dark text and
 * a purple progress bar, and hides the trade, share and position controls. It plugs its own page
 * adapter into the base fragment through getObtaniaScreenSlidePageAdapter. That call passes the
 * fragment's child fragment manager, cell adapter, root view and view pager, and the adapter in
 * turn supplies its own final screen. Title visibility follows the same null rule in both the
 * fragment and the adapter. The swipe hint and rewind button are set by page position only in the
 * adapter.
 */
package com.obtania.obtania.classes.viewcontrollers.onboarding

import android.app.Activity
import android.app.Dialog
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.obtania.obtania.R
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.quiddcore.sources.ui.NonSwipeableViewPager
import com.obtania.obtania.quiddcore.sources.ui.displayitems.BaseDisplayItem
import com.obtania.obtania.quiddcore.sources.ui.displayitems.FinalScreen
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaScreenSlidePageAdapter
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.CellAdapter
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils

class OnboardingObtaniaViewerDialogFragment : ObtaniaViewerDialogFragment() {
    override fun getObtaniaScreenSlidePageAdapter(): ObtaniaScreenSlidePageAdapter {
        return OnboardingObtaniaScreenSlidePageAdapter(childFragmentManager, this, cellAdapter, rootViewGroup, viewPager, activity)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // super.onBackPressed is not called, so a back press goes only to the floating view
        // manager and never cancels the dialog through this path.
        return object : Dialog(requireActivity(), theme) {
            override fun onBackPressed() {
                FloatingViewManager.isBackConsumedByFloatingViews(this@OnboardingObtaniaViewerDialogFragment)
            }
        }.apply {
            // Resize mode makes the window shrink when the soft keyboard opens instead of being
            // covered by it.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun populateObtaniaViewViews(item: BaseDisplayItem?) {
        if(item == null) {
            titleTextView.visibility = View.GONE
        } else {
            titleTextView.visibility = View.VISIBLE
            titleTextView.text = item.getTitle()
        }

        // These controls are hidden on every call, whatever the item, so none of them appears in
        // the onboarding viewer.
        positionTextView.visibility = View.GONE
        tradeButton.visibility = View.GONE
        shareButton.visibility = View.GONE
        swipeTextView.visibility = View.GONE
        rewindImageView.visibility = View.GONE
    }

    override fun setUpBackground() {
        // Both lookups are null-safe, so if the root view or its darkening view is absent the
        // background is left untouched.
        rootViewGroup?.findViewById<View>(R.id.darkening_view)?.apply {
            visibility = View.VISIBLE
            setBackgroundColor(ResourceManager.getResourceColor(R.color.lightBackgroundColor))
        }
    }

    override fun showBundleOpening(type: Enums.ObtaniaProductType?) {
        // The colors are applied after super returns, so they are the last values this call sets
        // on the progress bar and loading text.
        super.showBundleOpening(type)
        ObtaniaViewUtils.setColorFilter(loadingProgressBar, ResourceManager.getResourceColor(R.color.darkPurple))
        loadingTextView.setTextColor(ResourceManager.getResourceColor(R.color.darkTextColor))
    }

    class OnboardingObtaniaScreenSlidePageAdapter(manager: FragmentManager?, fragment: ObtaniaViewerDialogFragment?, adapter: CellAdapter?, group: ViewGroup?,
                                            viewPager: NonSwipeableViewPager, activity: Activity?) : ObtaniaScreenSlidePageAdapter(manager, fragment, adapter, group, viewPager,
            activity) {
        init {
            // Runs once per adapter, after the base constructor, giving the title, swipe hint and
            // rewind icon their dark onboarding styling; MULTIPLY tints the rewind icon's pixels
            // by the dark text color.
            titleTextView.setTextColor(ResourceManager.getResourceColor(R.color.darkTextColor))
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            swipeTextView.setText(R.string.Swipe_in_any_direction)
            swipeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            swipeTextView.setTextColor(ResourceManager.getResourceColor(R.color.darkTextColor))
            rewindImageView.colorFilter = PorterDuffColorFilter(ResourceManager.getResourceColor(R.color.darkTextColor), PorterDuff.Mode.MULTIPLY)
        }

        override fun constructFinalScreen(finalScreenRoot: FrameLayout): FinalScreen {
            return OnboardingObtaniaViewerFinalScreen(finalScreenRoot)
        }

        /**
         * Same title rule as populateObtaniaViewViews, but the swipe hint and rewind button depend
         * on the page position.
         */
        override fun populateObtaniaViews(item: BaseDisplayItem?, position: Int) {
            if (item == null) {
                titleTextView.visibility = View.GONE
            } else {
                titleTextView.visibility = View.VISIBLE
                titleTextView.text = item.getTitle()
            }

            positionTextView.visibility = View.GONE
            // INVISIBLE keeps the hidden view's space, so the layout does not shift between pages.
            // For example, position 0 shows the swipe hint and hides rewind, while position 3
            // hides the hint and shows rewind.
            swipeTextView?.visibility = if (position == 0) View.VISIBLE else View.INVISIBLE

            rewindImageView?.apply {
                visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
                // The listener is set again on every populate call, replacing any earlier one.
                setOnClickListener(rewindClickListener)
            }
        }
    }
}
