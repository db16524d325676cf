/*
 * Shows the albums list as a three-column grid whose rows come from the parent-scoped view model's
 * uiData, and mirrors that view model's refresh state onto the hosting activity's refresh control.
 * Each list item reports its own span width, which the grid's span lookup reads from the adapter's
 * current list. Adapter callbacks turn taps into navigation: pushing the channel manager, opening
 * a channel's set list, or switching HomeActivity pages.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.lifecycle.lifecycleScope
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.collection.channelmanager.ChannelManagerFragment
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.databinding.GridRecyclerViewBinding
import com.obtania.obtania.quiddcore.sources.parentFragmentViewModels
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.DividerDecoration

class AlbumChannelListFragment : BackStackHomeFragment() {

	companion object {
		fun newInstance(): AlbumChannelListFragment {
			return AlbumChannelListFragment()
		}
	}

	override fun getLayoutForFragment(): Int = R.layout.grid_recycler_view
	private lateinit var viewBinding: GridRecyclerViewBinding
	private lateinit var albumChannelFragmentAdapter: AlbumChannelFragmentAdapter
	/**
	 * Obtained from the parent fragment's scope, so sibling fragments under the same parent share
	 * one instance and its loaded data.
	 */
	private val viewModel: AlbumChannelListViewModel by parentFragmentViewModels()

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return false
	}

	override fun onNavigateTo() {
		AnalyticsLibraryManager.trackScreenViewed(AnalyticsLibraryManager.Screen.Albums)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		viewBinding = GridRecyclerViewBinding.bind(view)

		// Manage, shop and listings taps act only when the host is a HomeActivity; any other host
		// ignores them.
		albumChannelFragmentAdapter = AlbumChannelFragmentAdapter(
			onManagePressed = {
				when (lifecycleActivity) {
					is HomeActivity -> {
						val bundle = ChannelManagerFragment.getLaunchBundle(R.color.barColorCollection.asColor(requireContext()))
						(lifecycleActivity as HomeActivity).pushFragmentToFragmentBackStack(bundle)
					}
				}
			},
			onChannelClicked = { channel ->
				AlbumChannelSetListActivity.startMe(requireContext(), channel)
			},
			onShopPressed = {
				lifecycleScope.launchWhenResumed {
					// Deferred until the fragment is resumed, so a tap arriving while paused
					// switches the page only once it resumes.
					when (lifecycleActivity) {
						is HomeActivity -> {
							(lifecycleActivity as HomeActivity).showPage(HomeActivity.HomePage.Explore)
						}
					}
				}
			},
			onListingsPressed = {
				lifecycleScope.launchWhenResumed {
					when (lifecycleActivity) {
						is HomeActivity -> {
							(lifecycleActivity as HomeActivity).showPage(HomeActivity.HomePage.MarketPlace)
						}
					}
				}
			}
		)

		viewBinding.recyclerView.adapter = albumChannelFragmentAdapter

		//Setup layout manager
		(viewBinding.recyclerView.layoutManager as GridLayoutManager).apply {
			spanCount = 3
			spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
				override fun getSpanSize(position: Int): Int {
					// With spanCount 3, a full-width item returns 3 and an AlsoCollectingChannel
					// returns 1, so three of those fill one row.
					return albumChannelFragmentAdapter.currentList[position].spanSize
				}
			}
		}

		//Setup divider
		DividerDecoration(requireContext(), 0).apply {
			// Restricts dividers to favorite channel rows.
			addViewTypeApplicable(R.layout.album_favorite_channel)
			addDividerAtEnd = true
		}.let { itemDecoration ->
			viewBinding.recyclerView.addItemDecoration(itemDecoration)
		}.also {
			//Handle refresh state
			viewModel.refreshState.observe(viewLifecycleOwner) { isRefreshing ->
				lifecycleActivity
					?.asObtaniaBaseRefreshActivity()
					?.setRefreshing(isRefreshing)
			}

			// Each new list goes to submitList and becomes the currentList that the span lookup
			// above reads.
			viewModel.uiData.observe(viewLifecycleOwner) {
				albumChannelFragmentAdapter.submitList(it)
			}
		}
	}

	override fun onRefresh() {
		viewModel.onRefresh()
	}

	override fun scrollToTop() {
		// Guards against calls made before onViewCreated has bound the view, while viewBinding is
		// still uninitialized.
		if (this::viewBinding.isInitialized) {
			viewBinding.recyclerView.scrollToPosition(0)
		}
	}
}
