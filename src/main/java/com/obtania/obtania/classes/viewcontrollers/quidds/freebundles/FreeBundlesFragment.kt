/*
 * Displays a channel's free bundles in a two-column grid. onViewCreated reads the channel id from
 * arguments, asks the view model to fetch, and rebuilds the adapter on every emission of the
 * combined channel and bundles data. A successful purchase reported by the billing view model
 * triggers the same fetch again. Channel colors, when present, overwrite the inherited color
 * fields before the adapter is built.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.freebundles

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.GridRecyclerView

class FreeBundlesFragment : ObtaniaBaseFragment() {

    private val billingViewModel by applicationViewModels<BillingViewModel>()

    private val viewModel by viewModels<FreeBundlesViewModel>()

    override fun getActionBarColor(): Int {
        return android.R.color.holo_orange_dark.asColor()
    }
    override fun getScreenTitle(): String = R.string.FREE.asString()

    /**
     * Holds -1 when no id was passed; it is kept so that the purchase observer can refetch with
     * the same id.
     */
    private var channelId = -1

    private lateinit var gridRecyclerView: GridRecyclerView
    private lateinit var freeBundlesAdapter: FreeBundlesAdapter

    override fun getLayoutForFragment(): Int {

        return R.layout.fragment_free_bundles
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = GridLayoutManager(requireContext(), 2)
        gridRecyclerView = view.findViewById(R.id.recyclerview)!!
        gridRecyclerView.layoutManager = layoutManager
        // The lookup reads the adapter at layout time, so it follows whichever adapter updateUi
        // set last.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The empty-state item spans both columns
                return if (gridRecyclerView.adapter?.getItemViewType(position) == 2) 2 else 1
            }
        }

        // arguments is null when the fragment was not built through newInstance; both that case
        // and a missing key fall back to -1.
        channelId = arguments?.getInt(KEY_CHANNEL_ID, -1) ?: -1

        viewModel.fetchFragmentData(channelId)

        viewModel.bundlesAndChannelLiveData.observe(viewLifecycleOwner) { bundles ->
            updateUi(bundles)
        }

        // Only PURCHASE_SUCCESSFUL refetches; any other status, or a null status or flow, is
        // ignored.
        billingViewModel.currentPurchaseFlowStatusLiveData.observe(viewLifecycleOwner) {
            if (it?.purchaseFlow?.purchaseStatus == Enums.PurchaseFlowStatus.PURCHASE_SUCCESSFUL) {
                viewModel.fetchFragmentData(channelId)
            }
        }
    }

    private fun updateUi(bundles: ChannelAndFreeBundles) {

        val channel = bundles.channel

        if (channel != null) {

            // These fields feed the adapter below; without a channel, the previous values are used
            // unchanged.
            mBackgroundColor = channel.backgroundColor
            mHighlightColor = channel.highlightColor
            mTextColor = channel.textColor

            (lifecycleActivity as? FragmentDrivenActivity)?.updateToolbarTextColor(channel.textColor)
        }

        // Each emission builds a fresh adapter that replaces the old one wholesale; a null bundle
        // list becomes empty, which shows the empty-state cell.
        freeBundlesAdapter = FreeBundlesAdapter(bundles.bundles ?: emptyList(), mTextColor, mHighlightColor, mBackgroundColor, this)
        gridRecyclerView.adapter = freeBundlesAdapter
        // Clearing the item animator turns off item animations in the grid.
        gridRecyclerView.itemAnimator = null
    }

    companion object {

        private const val KEY_CHANNEL_ID = "KEY_CHANNEL_ID"

        @JvmStatic
        fun newInstance(channelId: Int): FreeBundlesFragment {
            val freeBundlesFragment = FreeBundlesFragment()
            val args = Bundle().apply {
                putInt(KEY_CHANNEL_ID, channelId)
            }
            freeBundlesFragment.arguments = args
            return freeBundlesFragment
        }
    }
}
