/*
 * Shows a top brands screen: a header row with the title and a period choice sits above a paged
 * list of channel sales statistics, and a ConcatAdapter joins the two in one RecyclerView. The
 * view model drives the screen through three LiveData streams: the duration updates the header,
 * the paged list fills the list adapter, and the refresh flag drives the pull-to-refresh spinner.
 * User input flows back the other way. The header's period picker and the swipe gesture call into
 * the view model, and tapping a row opens that channel's statistics screen.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.feed.channel.ChannelStatisticsActivity
import com.obtania.obtania.databinding.TopBrandsFragmentBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.ui.extensions.enums.getCashStatisticsSalesPeriod

class TopBrandsFragment : ObtaniaBaseFragment() {

    private val viewModel by viewModels<TopBrandsViewModel>()
    private lateinit var binding: TopBrandsFragmentBinding
    private lateinit var topSoldHeaderAdapter: TopSoldHeaderAdapter
    private lateinit var channelCashStatisticsPagedAdapter: ChannelCashStatisticsPagedAdapter
    companion object
    @LayoutRes
    override fun getLayoutForFragment(): Int{
        return R.layout.top_brands_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = TopBrandsFragmentBinding.bind(view).also { this.binding = it }


        // Taps on anything other than a brand row are ignored. If the view model has no duration
        // yet, the period passed on falls back to Day.
        channelCashStatisticsPagedAdapter = ChannelCashStatisticsPagedAdapter { ui->
            if(ui is TopBrandsUI.TopBrandsRow){
                ChannelStatisticsActivity.newInstance(
                    context = requireContext(),
                    channelId = ui.channel.identifier,
                    channelTitle = ui.channel.title,
                    channelImageUrl = ui.channel.imageNameThumbnail,
                    period = (viewModel.topBrandsDuration.value?.getCashStatisticsSalesPeriod() ?: Enums.TimeAgoDuration.Day.getCashStatisticsSalesPeriod()),
                    channelCashStatistics = ui.channel.channelCashStatistics
                )
            }
        }

        topSoldHeaderAdapter = TopSoldHeaderAdapter(
            header = TopSoldHeader(
                titleResId = R.string.Top_Brands,
                sortOptionText = viewModel.topBrandsDuration.value!!,
                hasSeeAll = false,
            ),
            {},
            onTimeAgoChanged = { timeAgoDuration ->
                viewModel.onTopSoldTimeAgoChanged(timeAgoDuration)
            }
        )
        binding.recyclerView.apply{
            layoutManager = LinearLayoutManager(requireContext())
            // The header adapter comes first, so the header row sits above the paged rows.
            adapter = ConcatAdapter(topSoldHeaderAdapter,channelCashStatisticsPagedAdapter)
        }

        binding.materialToolbar.setNavigationOnClickListener{
            // In TopBrandsActivity the fragment is the only content, so the whole activity closes;
            // in any other host the back stack is popped instead.
            lifecycleActivity?.let{ activity->
                when(activity){
                    is TopBrandsActivity -> activity.finish()
                    else -> parentFragmentManager.popBackStack()
                }
            }
        }
        binding.materialToolbar.menu.apply{

        }
        binding.swipeContainer.apply {
            setOnRefreshListener {
                viewModel.refresh()
            }
        }
        viewModel.isRefreshing.observe(viewLifecycleOwner){ isRefreshing->
            binding.swipeContainer.isRefreshing = isRefreshing
        }
        // Feeds each duration change, including one made through the header's picker, back into
        // the header so its label follows the view model.
        viewModel.topBrandsDuration.observe(viewLifecycleOwner){ timeAgoDuration->
            topSoldHeaderAdapter.onTimeAgoChanged(timeAgoDuration)
        }
        viewModel.topBrandsPagedList.observe(viewLifecycleOwner){ channelsCashStatistics->
            channelCashStatisticsPagedAdapter.submitList(channelsCashStatistics)
        }
    }
}
