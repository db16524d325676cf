/*
 * Shows a paged leaderboard of ranks for one checklist. The fragment sets up the toolbar and a
 * list whose adapter gets its pages from ChecklistRankViewModel. It also watches the view model's
 * refresh state and shows a progress bar while that state is loading. Tapping a ranked user opens
 * that user's remote profile.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.rank

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.RankUI
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.rank.RankPagedAdapter
import com.obtania.obtania.classes.viewcontrollers.users.profile.BaseProfileFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.ChannelLeaderboardBinding
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.DividerDecoration

/**
 * Paginated leaderboard for a single checklist.
 */
class ChecklistRankFragment : ObtaniaBaseRefreshFragment() {
    override fun getLayoutForFragment(): Int = R.layout.channel_leaderboard
    private lateinit var rankPagedAdapter: RankPagedAdapter
    private lateinit var binding: ChannelLeaderboardBinding
    private val viewModel by viewModels<ChecklistRankViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only RankUI.RankRow items respond to taps, and other RankUI kinds are ignored. The
        // rank's identifier is passed as the user id to open the profile.
        rankPagedAdapter = RankPagedAdapter { rankUI ->
            if (rankUI is RankUI.RankRow) {
                val launchBundle = BaseProfileFragment.getLaunchBundle(userId = rankUI.rank.identifier)
                RemoteUserProfileActivity.StartMe(requireContext(), launchBundle)
            }
        }

        binding = ChannelLeaderboardBinding.bind(view).apply {
            materialToolbar.apply {
                setNavigationOnClickListener {
                    lifecycleActivity?.finish()
                }
                title = R.string.Most_Valuable_Rankings.asString()
            }
            recyclerView.also {
                it.adapter = rankPagedAdapter
                // Dividers are drawn only under view holders that use the
                // view_holder_album_rank_row layout. None is drawn above the first row, one is
                // drawn after the last row, and each is inset by the default list padding plus an
                // extra left margin.
                it.addItemDecoration(
                    DividerDecoration(
                        context = recyclerView.context,
                        leftPadding = it.context.resources.getDimensionPixelSize(R.dimen.padding_list_default),
                        color = R.color.darkTextColor.asColor(requireContext())
                    ).apply {
                        addViewTypeApplicable(R.layout.view_holder_album_rank_row)
                        addDividerAtStart = false
                        addDividerAtEnd = true
                        addExtraLeftMargin = true
                    }
                )
            }
        }

        // The bar is shown only while the state equals LOADING, and every other state, including
        // errors, hides it.
        viewModel.refreshState.observe(viewLifecycleOwner) { networkState ->
            if (networkState == NetworkState.LOADING) {
                binding.progressBar.show()
            } else {
                binding.progressBar.hide()
            }
        }

        // Each new paged list is handed to the adapter. This includes the list built after the
        // data source is invalidated.
        viewModel.ranksUI.observe(viewLifecycleOwner) {
            rankPagedAdapter.submitList(it)
        }
    }

    override fun onRefresh() {

    }

    companion object {
        /**
         * All extras are copied into a fresh arguments bundle. The view model's SavedStateHandle
         * then reads CHECKLIST_DEFINITION_ID from these arguments.
         */
        fun newInstance(extras: Bundle): ChecklistRankFragment {
            return ChecklistRankFragment().apply {
                arguments = Bundle().apply {
                    putAll(extras)
                }
            }
        }
    }
}
