/*
 * Builds one scrolling list with a top-brands header, a sideways strip of brand cash statistics, a
 * top-sales header and a paged list of sold listings, stacked by a ConcatAdapter. The view model
 * holds both paged lists and the chosen time spans as LiveData, and the fragment observes each one
 * and passes it to its adapter. Header period pickers send changes to the view model, and the
 * updated durations then flow back into the headers. A refresh calls the view model, and its
 * refreshing state drives the host activity's indicator.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.classes.viewcontrollers.feed.channel.ChannelStatisticsActivity
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity
import com.obtania.obtania.databinding.LinearRecyclerViewBinding
import com.obtania.obtania.enums.Enums.TimeAgoDuration
import com.obtania.obtania.ui.extensions.enums.getCashStatisticsSalesPeriod

class TopSalesTopBrandFragment : ObtaniaBaseRefreshFragment() {
	private val viewModel: TopSalesTopBrandViewModel by viewModels()
	private lateinit var binding: LinearRecyclerViewBinding
	private val _layoutId = R.layout.linear_recycler_view
	override fun getLayoutForFragment() = _layoutId

	private lateinit var topBrandsHeaderAdapter: TopSoldHeaderAdapter
	private lateinit var topSoldHeaderAdapter: TopSoldHeaderAdapter
	private lateinit var topSalesVerticalPagedListAdapter: TopSalesVerticalPagedListAdapter
	private lateinit var horizontalAdapter: HorizontalAdapter
	private lateinit var channelCashStatisticsSmallPagedAdapter: ChannelCashStatisticsSmallPagedAdapter

	override fun onRefresh() {
		viewModel.refresh()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding = LinearRecyclerViewBinding.bind(view)

		// Reads topSoldDuration with !!, so the view model must already hold a value when the view
		// is created; the brands header below needs the same for topBrandsDuration.
		topSoldHeaderAdapter = TopSoldHeaderAdapter(
			TopSoldHeader(
				R.string.Top_Sales,
				viewModel.topSoldDuration.value!!,
				true
			),
			{ TopSalesActivity.newInstance(requireContext(), null) },
			{ duration -> viewModel.onTopSoldTimeAgoChanged(duration) })

		topBrandsHeaderAdapter = TopSoldHeaderAdapter(
			TopSoldHeader(
				R.string.Top_Brands,
				viewModel.topBrandsDuration.value!!,
				true
			),
			{ TopBrandsActivity.newInstance(requireContext()) },
			{ duration -> viewModel.onTopBrandsTimeAgoChanged(duration) })

		topSalesVerticalPagedListAdapter = TopSalesVerticalPagedListAdapter { topSoldListingsUI ->
			when (topSoldListingsUI) {
				is TopSoldListingsUI.ListingRow -> {
					// Rows whose post carries no listing are ignored, since the details screen
					// needs its obtania, print and edition ids.
					topSoldListingsUI.basicPost.listing?.let { listing ->
						ItemDetailsActivity.startMe(
							requireContext(),
							listing.obtaniaId,
							listing.obtaniaPrintId,
							listing.edition,
							topSoldListingsUI.basicPost.identifier
						)
					}
				}
				else -> {}
			}
		}

		channelCashStatisticsSmallPagedAdapter = ChannelCashStatisticsSmallPagedAdapter { topBrandsUI ->
			when (topBrandsUI) {
				is TopBrandsUI.TopBrandsRow -> {
					val channel = topBrandsUI.channel
					// Falls back to the Day period when no brand duration is set, so the
					// statistics screen always gets a sales period.
					val salesPeriod = viewModel.topBrandsDuration.value?.getCashStatisticsSalesPeriod()
						?: TimeAgoDuration.Day.getCashStatisticsSalesPeriod()
					ChannelStatisticsActivity.newInstance(
						requireContext(),
						channel.identifier,
						channel.title,
						channel.imageNameThumbnail,
						salesPeriod,
						channel.channelCashStatistics,
					)
				}
				else -> {}
			}
		}

		// Wraps the brand adapter so its items scroll sideways inside one row of the vertical
		// list.
		horizontalAdapter = HorizontalAdapter(channelCashStatisticsSmallPagedAdapter)

		binding.recyclerView.apply {
			layoutManager = LinearLayoutManager(requireContext())
			// The order of adapters sets the order on screen: brand header, brand strip, sales
			// header, then sales rows.
			adapter = ConcatAdapter(topBrandsHeaderAdapter, horizontalAdapter, topSoldHeaderAdapter, topSalesVerticalPagedListAdapter)
		}

		// Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed even
		// if the fragment lives on.
		viewModel.isRefreshing.observe(viewLifecycleOwner) {
			lifecycleActivity?.asObtaniaBaseRefreshActivity()?.setRefreshing(it)
		}

		// Feeds the current duration back so the header shows the period the view model holds.
		viewModel.topSoldDuration.observe(viewLifecycleOwner) {
			topSoldHeaderAdapter.onTimeAgoChanged(it)
		}

		viewModel.topBrandsDuration.observe(viewLifecycleOwner) {
			topBrandsHeaderAdapter.onTimeAgoChanged(it)
		}

		viewModel.topSoldPagedList.observe(viewLifecycleOwner) {
			topSalesVerticalPagedListAdapter.submitList(it)
		}

		viewModel.topBrandsPagedList.observe(viewLifecycleOwner) {
			channelCashStatisticsSmallPagedAdapter.submitList(it)
		}
	}
}
