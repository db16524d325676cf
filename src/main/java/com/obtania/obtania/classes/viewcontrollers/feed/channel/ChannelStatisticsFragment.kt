/*
 * Shows a channel's sales statistics as one scrolling two-column grid: a graph, a Top Sales header
 * above a horizontal strip of top-sold listings, a For Sale header, and a paged grid of listings.
 * onViewCreated builds five adapters, chains them in one ConcatAdapter, and subscribes them to the
 * view model's LiveData for graph data, top-sold pages, listings and the top-sold duration.
 * Changes made elsewhere come back two ways: an activity result carrying an edited post, and a
 * billing event that marks a listing sold out. Both find the matching row in the listing adapter's
 * current list, change it in place and notify only that position. The report action hides the post
 * in Realm first and then reports it over the network.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.channel

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager

import com.obtania.obtania.R
import com.obtania.obtania.classes.components.BasicPostContract
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.ChannelFilter
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.ListingPagedListAdapter
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.ListingsActivity
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.ListingsUI
import com.obtania.obtania.classes.viewcontrollers.feed.top.HorizontalAdapter
import com.obtania.obtania.classes.viewcontrollers.feed.top.TopSalesFragment
import com.obtania.obtania.classes.viewcontrollers.feed.top.TopSoldHeader
import com.obtania.obtania.classes.viewcontrollers.feed.top.TopSoldHeaderAdapter
import com.obtania.obtania.classes.viewcontrollers.feed.top.TopSoldListingsUI
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.databinding.ChannelStatisticsFragmentBinding
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.enums.Enums.ListingStatus
import com.obtania.obtania.enums.Enums.ObtaniaPostType
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.ChannelCashStatistics
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.badcallbacks.ReportApiCallback
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingEvent
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment
import com.obtania.obtania.quiddcore.sources.utils.quiddcountdowntimer.ObtaniaCountDownTimer

import kotlinx.coroutines.withContext

class ChannelStatisticsFragment : ObtaniaBaseFragment(), DeselectItemsInterface {
    companion object {
        /**
         * Packs every input into the argument bundle under plain string keys, so anything reading
         * these arguments must use exactly the same spellings.
         */
        fun newInstance(
            channelId: Int,
            channelTitle: String,
            channelImageUrl: String,
            period: CashStatisticsSalesPeriod,
            channelCashStatistics: ChannelCashStatistics,
        ): ChannelStatisticsFragment {
            val fragment = ChannelStatisticsFragment()
            val args = Bundle()
            args.putInt("CHANNEL_ID", channelId)
            args.putString("CHANNEL_TITLE", channelTitle)
            args.putString("CHANNEL_IMAGE", channelImageUrl)
            args.putParcelable("CASH_STATS", channelCashStatistics)
            args.putSerializable("selected_period", period)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created in onViewCreated from the fragment's lifecycleScope and the recycler view; it is
     * only assigned in this class.
     */
    private var countDownTimerManager: ObtaniaCountDownTimer? = null
    /**
     * The span lookup reads this on every layout pass, so it has to be assigned before the layout
     * manager is attached.
     */
    private lateinit var concatAdapter: ConcatAdapter
    private lateinit var binding: ChannelStatisticsFragmentBinding
    private lateinit var graphAdapter: ChannelStatisticsGraphAdapter
    private lateinit var listingAdapter: ListingPagedListAdapter
    private lateinit var horizontalAdapter: HorizontalAdapter
    private lateinit var topSalesHorizontalPagedListAdapter: TopSalesHorizontalPagedListAdapter

    /**
     * Serves the Top Sales header; its duration is kept in step with viewModel.topSoldDuration by
     * the observer below.
     */
    private lateinit var topSoldHeaderAdapter: TopSoldHeaderAdapter
    /**
     * Same adapter type reused for the For Sale header, whose duration callback does nothing.
     */
    private lateinit var listingHeader: TopSoldHeaderAdapter

    private lateinit var activityLauncher: ActivityResultLauncher<Intent>

    private val billingViewModel: BillingViewModel by applicationViewModels()

    private val viewModel: ChannelStatisticsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate because AndroidX requires result launchers to be registered
        // before the fragment is created; a null result means nothing was returned and is ignored.
        activityLauncher = registerForActivityResult(BasicPostContract()) { post: BasicPost? ->
            if (post == null) {
                return@registerForActivityResult
            }

            // Waiting until resumed ensures onViewCreated has already assigned the lateinit
            // listingAdapter before it is touched.
            lifecycleScope.launchWhenResumed {
                // currentList is null until a paged list has been submitted, in which case the
                // result is dropped.
                listingAdapter.currentList?.also { currentList ->
                    val updateIdx = currentList.indexOfFirst { it is ListingsUI.ListingItem && it.post.identifier ==  post.identifier}
                    // -1 means the edited post is not among the loaded rows, so there is nothing
                    // to refresh.
                    if (updateIdx != -1) {
                        (currentList[updateIdx] as ListingsUI.ListingItem).post = post
                        // The index is local to listingAdapter; ConcatAdapter shifts it by the
                        // rows of the adapters in front of it.
                        listingAdapter.notifyItemChanged(updateIdx)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ChannelStatisticsFragmentBinding.bind(view)

        // Mode and period picks on the graph are forwarded to the view model, which answers
        // through channelStatisticsGraphData.
        graphAdapter = ChannelStatisticsGraphAdapter({ graphMode ->
            viewModel.onGraphModeChanged(graphMode)
        }, { graphPeriod ->
            viewModel.onPeriodChanged(graphPeriod)
        })

        // Only ListingRow entries open the item screen, and only when the post carries a listing.
        topSalesHorizontalPagedListAdapter = TopSalesHorizontalPagedListAdapter { topSoldListingsUI ->
            if (topSoldListingsUI is TopSoldListingsUI.ListingRow) {
                topSoldListingsUI.basicPost.listing?.also { listing ->
                    ItemDetailsActivity.startMe(requireContext(), listing.obtaniaId, listing.obtaniaPrintId, listing.edition, topSoldListingsUI.basicPost.identifier)
                }
            }
        }

        // The header starts with the duration the view model holds at this moment; later changes
        // arrive through the topSoldDuration observer.
        topSoldHeaderAdapter = TopSoldHeaderAdapter(
            TopSoldHeader(R.string.Top_Sales, viewModel.topSoldDuration.value!!, true),
            {
                // Swaps this screen for a TopSalesFragment filtered to this channel and adds it to
                // the back stack, so Back returns here.
                parentFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(
                        android.R.anim.fade_in,
                        R.anim.slide_out_full_to_left,
                        R.anim.slide_in_full_from_left,
                        android.R.anim.fade_out,
                    )
                    .replace(
                        R.id.fragment_container,
                        TopSalesFragment.newInstance(CurrentSortAndFilterOptions(channelFilters = setOf(ChannelFilter(viewModel.channelId, viewModel.channelTitle)))),
                        "TopSalesFrag"
                    )
                    .addToBackStack("ChnnlStatsFrag")
                    .commit()
            },
            { timeAgo ->
                viewModel.onTopSoldTimeAgoChanged(timeAgo)
            }
        )

        // Wraps the paged strip so the whole horizontal list sits in one row of the outer grid.
        horizontalAdapter = HorizontalAdapter(topSalesHorizontalPagedListAdapter)

        listingHeader = TopSoldHeaderAdapter(
            TopSoldHeader(R.string.For_Sale, viewModel.topSoldDuration.value!!, true, false),
            {
                ListingsActivity.newInstance(requireContext(), CurrentSortAndFilterOptions(channelFilters = setOf(ChannelFilter(viewModel.channelId, viewModel.channelTitle))))
            },
            { _ ->

            }
        )

        // Selected posts open through activityLauncher, so edits made on the details screen come
        // back to the result callback in onCreate.
        listingAdapter = ListingPagedListAdapter(
            countPlaceHolders = 10,
            actionBarColor = -1,
            deselectItemsInterface = this,
            onPostSelected = { post ->
                post.listing?.also { listing ->
                    ItemDetailsActivity.startMeWithLauncher(requireContext(), activityLauncher, listing.obtaniaId, listing.obtaniaPrintId, listing.edition, post.identifier)
                }
            },
            onReportPost = { post ->
                reportOrHidePost(post)
            },
        )

        countDownTimerManager = ObtaniaCountDownTimer(lifecycleScope, binding.recyclerView)

        // With view-type isolation off, the child adapters' own view-type values pass through
        // unchanged, which is what lets the span lookup compare against
        // R.layout.view_holder_listings_2x2; with isolation on, ConcatAdapter would remap them and
        // every row would span two columns.
        val concatAdapterConfig =
            ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build()
        concatAdapter = ConcatAdapter(
            concatAdapterConfig,
            graphAdapter,
            topSoldHeaderAdapter,
            horizontalAdapter,
            listingHeader,
            listingAdapter,
        )

        binding.recyclerView.adapter = concatAdapter
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2).apply {
            // Listing cells take one column, every other row spans the full width.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Example: the graph, both headers and the horizontal strip return 2 and each
                    // fills a row, while listing cells return 1, so listings sit two to a row.
                    return when (concatAdapter.getItemViewType(position)) {
                        R.layout.view_holder_listings_2x2 -> {
                            1
                        }
                        else -> {
                            2
                        }
                    }
                }
            }
        }

        // Inside ChannelStatisticsActivity, Back closes the activity; hosted elsewhere, it pops
        // this fragment; with no activity attached, nothing happens.
        binding.materialToolbar.setNavigationOnClickListener {
            getActivity()?.let {
                if (it is ChannelStatisticsActivity) {
                    it.finish()
                } else {
                    parentFragmentManager.popBackStack()
                }
            }
        }

        // All observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // added again when it is recreated.
        viewModel.topSoldDuration.observe(viewLifecycleOwner, { timeAgo ->
            topSoldHeaderAdapter.onTimeAgoChanged(timeAgo)
        })

        viewModel.topSoldPagedList.observe(viewLifecycleOwner, { list ->
            topSalesHorizontalPagedListAdapter.submitList(list)
        })

        viewModel.listingData.observe(viewLifecycleOwner, { list ->
            listingAdapter.submitList(list)
        })

        viewModel.channelStatisticsGraphData.observe(viewLifecycleOwner, { graphItem ->
            graphAdapter.updateGraphData(graphItem)
        })

        billingViewModel.obtaniaBillingEventsLiveData.observe(viewLifecycleOwner) { event ->
            val content = event.peekContent()
            if (content is BillingEvent.ShowObtaniaPrintDialog) {
                listingAdapter.currentList?.also { currentList ->
                    val updateIdx = currentList.indexOfFirst { it is ListingsUI.ListingItem && it.post.listing?.identifier ==  content.listingId }
                    if (updateIdx != -1) {
                        (currentList[updateIdx] as ListingsUI.ListingItem).post.listing?.also { listingItem ->
                            listingItem.status = ListingStatus.SOLD_OUT.id
                            listingAdapter.notifyItemChanged(updateIdx)
                        }
                    }
                }
            }
        }
    }

    override fun getLayoutForFragment(): Int {
        return R.layout.channel_statistics_fragment
    }

    /**
     * Picks the label: your own listing gives Remove_Listing, your own other post gives
     * Delete_Post, someone else's listing gives Report_Listing, and anything else keeps
     * Report_Post. The action behind every label is the same.
     */
    private fun reportOrHidePost(post: BasicPost) {
        var text: Int = R.string.Report_Post
        val isLocalUsersPost = post.isLocalUsersPost()
        if (isLocalUsersPost && post.obtaniaPostType == ObtaniaPostType.LISTING) {
            text = R.string.Remove_Listing
        } else if (isLocalUsersPost) {
            text = R.string.Delete_Post
        } else {
            if (post.obtaniaPostType == ObtaniaPostType.LISTING) {
                text = R.string.Report_Listing
            }
        }
        BaseBottomSheetDialogFragment.newInstance()
            .addSimpleTextRow(text, R.color.declineColor.asColor(), { _ ->
                lifecycleScope.launchWhenResumed {
                    // Realm work runs on the dedicated realm dispatcher, and use closes the Realm
                    // instance when the block ends.
                    withContext(ObtaniaDispatchers.realm) {
                        RealmManager.getDefaultRealm().use {
                            it.executeTransaction { r ->
                                post.hide = true
                                r.copyToRealmOrUpdate(post)
                            }
                        }
                    }
                    // Sent after the local hide has been written; the isLocalUsersPost flag is
                    // passed on to the callback.
                    NetworkHelper.ReportFeedPost(post.identifier, ReportApiCallback(isLocalUsersPost))
                }
            })
            .setDismissAfterClick(true)
            .show(parentFragmentManager, "BottomSheetDialog")
    }

    /**
     * Visits only the children currently attached to the recycler view, so holders that are
     * scrolled off screen or recycled are not deselected here.
     */
    override fun deselectAll() {
        val recyclerView = binding.recyclerView
        for (i in 0 until recyclerView.childCount) {
            val child: View = recyclerView.getChildAt(i)
            // Children without a view holder are skipped instead of stopping the loop.
            val holder = recyclerView.getChildViewHolder(child) ?: continue

            if (holder is DeselectItemsInterface) {
                holder.deselectAll()
            }
        }
    }
}
