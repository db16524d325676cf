/*
 * Shows a bundle's details as a list in a RecyclerView, fed by the uiModel list from
 * BundleDetailsViewModel and styled with colors taken first from the fragment arguments and then
 * from the view model's themeColors. An ActiveBoostComponent sits above the list. Its update
 * callbacks are passed on to the bundle-detail rows, and each layout pass of its root view sets
 * where the help icon sits and how much top padding the list gets. A successful purchase reported
 * by BillingViewModel makes the view model refresh its data. Every lateinit field is assigned in
 * onViewCreated, so onPause and onReceivedUpdate depend on that method having run first.
 */
package com.obtania.obtania.classes.viewcontrollers.shop

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.shop.viewholders.BundleDetailsViewHolder
import com.obtania.obtania.core.extensions.dpToPx
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.databinding.FragmentBundleDetailsBinding
import com.obtania.obtania.enums.Enums.PurchaseFlowStatus
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ActiveBoostComponent
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ObtaniaHelpView
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.SpaceItemDecoration
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.quiddcore.sources.utils.quiddcountdowntimer.ObtaniaCountDownTimerManager
import com.obtania.obtania.ui.extensions.gone

class BundleDetailsFragmentKotlin : ObtaniaBaseFragment(), ActiveBoostComponent.UpdateListener {
    private lateinit var binding: FragmentBundleDetailsBinding
    private lateinit var activeBoostComponent: ActiveBoostComponent
    private lateinit var bundleDetailsAdapter: BundleDetailsAdapterKotlin
    private lateinit var countDownTimeManager: ObtaniaCountDownTimerManager

    private val billingViewModel: BillingViewModel by applicationViewModels()

    /**
     * Built on the first tap of the help icon and reused on later taps; stays null if the icon is
     * never tapped.
     */
    private var obtaniaHelpView: ObtaniaHelpView? = null
    private val viewModel: BundleDetailsViewModel by viewModels()

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_bundle_details
    }

    override fun onPause() {
        // Hides any open help overlay so it does not stay on screen while the fragment is paused.
        obtaniaHelpView?.hide()
        activeBoostComponent.onPause()
        super.onPause()
    }

    override fun onReceivedUpdate() {
        // childCount covers only the row views currently attached to the RecyclerView, so only
        // those rows are told about the update.
        for (index in 0 until binding.recyclerview.childCount) {
            val viewHolder = binding.recyclerview.getChildViewHolder(binding.recyclerview.getChildAt(index))
            // A row is notified only if it is a BundleDetailsViewHolder and also implements
            // UpdateListener; other row types are skipped.
            if (viewHolder != null && BundleDetailsViewHolder::class.java.isAssignableFrom(viewHolder.javaClass)) {
                if (viewHolder is ActiveBoostComponent.UpdateListener) {
                    viewHolder.onReceivedUpdate()
                }
            }
        }
    }

    override fun shouldShowBanner(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentBundleDetailsBinding.bind(view)
        countDownTimeManager = ObtaniaCountDownTimerManager()

        activeBoostComponent = ActiveBoostComponent(view)
        activeBoostComponent.onViewCreated()
        addComponent(AppComponentId.ActiveBoost, activeBoostComponent)

        bundleDetailsAdapter = BundleDetailsAdapterKotlin(this, activeBoostComponent)
        val args = arguments
        if (args != null) {
            // A missing or zero KEY_TEXT_COLOR makes all three colors fall back to black, gray and
            // white, even if highlight and background keys were supplied. With no arguments at
            // all, the colors keep whatever values they already had.
            mTextColor = args.getInt("KEY_TEXT_COLOR", 0)
            if (mTextColor == 0) {
                mTextColor = Color.BLACK
                mHighlightColor = Color.GRAY
                mBackgroundColor = Color.WHITE
            }
            else {
                mHighlightColor = args.getInt("KEY_HIGHLIGHT_COLOR", Color.GRAY)
                mBackgroundColor = args.getInt("KEY_BACKGROUND_COLOR", Color.WHITE)
            }
        }

        // MULTIPLY blends the icon's pixels with the highlight color to tint it.
        binding.helpImageview.setColorFilter(PorterDuffColorFilter(mHighlightColor, PorterDuff.Mode.MULTIPLY))
        // Top padding equal to the status bar height keeps the icon below the status bar.
        binding.helpImageview.setPadding(0, ObtaniaViewUtils.getStatusBarHeight(), 0, 0)
        binding.helpImageview.setOnClickListener {
            if (obtaniaHelpView == null) {
                obtaniaHelpView = ObtaniaHelpView(lifecycleActivity as ObtaniaBaseActivity, ResourceManager.getResourceString(com.obtania.obtania.R.string.obtania_help_bundle_details_subtitle), ResourceManager.getResourceString(com.obtania.obtania.R.string.obtania_help_bundle_details_message), ObtaniaHelpView.Type.PacksAndPouches)
            }
            obtaniaHelpView?.show()
        }

        binding.recyclerview.adapter = bundleDetailsAdapter

        //Setup RecyclerView
        val bottomPadding = (requireContext().resources.getDimensionPixelSize(R.dimen.bottom_list_padding) * 3)
        val mainSpaceItemDecoration = SpaceItemDecoration(bottomPadding)
        val headerPadding = requireContext().resources.getDimensionPixelSize(R.dimen.bottom_list_padding)
        // Subheader rows get extra spacing above and below, and odds rows get extra spacing below.
        mainSpaceItemDecoration.setViewTopSpacing(R.layout.item_row_bundle_detail_subheader, headerPadding)
        mainSpaceItemDecoration.setViewBottomSpacing(R.layout.item_row_bundle_detail_subheader, headerPadding)
        mainSpaceItemDecoration.setViewBottomSpacing(R.layout.item_row_quiddset_odds, headerPadding)
        mainSpaceItemDecoration.setViewBottomSpacing(R.layout.item_row_bundle_detail_subheader, headerPadding)
        mainSpaceItemDecoration.setViewBottomSpacing(80, headerPadding)
        binding.recyclerview.addItemDecoration(mainSpaceItemDecoration)

        countDownTimeManager.attachToView(binding.recyclerview)

        // Theme colors from the view model replace the colors read from the arguments, and the new
        // background is applied to the list.
        viewModel.themeColors.observe(viewLifecycleOwner, Observer {
            mTextColor = it.textColor
            mDimTextColor = it.dimTextColor
            mHighlightColor = it.highlightColor
            mBackgroundColor = it.backgroundColor
            binding.recyclerview.setBackgroundColor(it.backgroundColor)
        })

        // A null list is ignored and the spinner stays visible; the first non-null list hides the
        // spinner and fills the adapter.
        viewModel.uiModel.observe(viewLifecycleOwner, Observer { uiModels ->
            uiModels?.let {
                binding.loadingProgressBar.gone()
                bundleDetailsAdapter.submitList(it)
            }
        })

        if (activeBoostComponent.getRootView() != null) {
            ObtaniaViewUtils.createGlobalLayoutListener(activeBoostComponent.getRootView()!!) { rootView ->
                if (rootView.visibility == View.GONE) {
                    return@createGlobalLayoutListener
                }

                // The result depends on screen density: 16dp is 32px at density 2.
                val padding = 16f.dpToPx()

                binding.helpImageview.y = rootView.y + padding
                // For example, a 100px-tall boost view with 32px padding gives a top padding of
                // 132px.
                val topPadding = rootView.measuredHeight + padding.toInt()
                // Without this check, every layout pass would set the padding again and scroll
                // back to the top.
                if (binding.recyclerview.paddingTop != topPadding) {
                    binding.recyclerview.setPadding(0, topPadding, 0, padding.toInt())
                    binding.recyclerview.smoothScrollToPosition(0)
                }
            }
        }

        billingViewModel.currentPurchaseFlowStatusLiveData.observe(viewLifecycleOwner) {
            // A null event or null purchase flow gives a null status, which does not trigger a
            // refresh.
            val status = it?.purchaseFlow?.purchaseStatus
            if (status == PurchaseFlowStatus.PURCHASE_SUCCESSFUL) {
                viewModel.refresh()
            }
        }
    }

    companion object {
        /**
         * The extras become the fragment arguments, where onViewCreated reads the color keys.
         */
        fun newInstance(extras: Bundle): BundleDetailsFragmentKotlin {
            val bundleDetailsFragment = BundleDetailsFragmentKotlin()
            bundleDetailsFragment.arguments = extras
            return bundleDetailsFragment
        }
    }
}
